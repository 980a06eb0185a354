/*
 * A holder for one project under construction: id, name, status text, view count as text, jump
 * URL, update time and a list of picture URLs. The picture list is created with the object and has
 * no setter, so callers add pictures to the list that getPics returns.
 */
package com.calvadex.yl.shj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One 在建工程 entry; its picture list exists from construction.
 */
public class ProUnderConsItem {
    private int itemId;
    private String itemName;
    private String itemStatus;
    /**
     * Text rather than a number, so it can go straight into a TextView.
     */
    private String viewsNum;
    private String itemJumpUrl;
    private String updateTime;
    /**
     * Never null; an item with no pictures gives ProUnderConstrAdapter an empty strip.
     */
    private List<String> pics = new ArrayList<>();

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getViewsNum() {
        return viewsNum;
    }

    public void setViewsNum(String viewsNum) {
        this.viewsNum = viewsNum;
    }

    public String getItemJumpUrl() {
        return itemJumpUrl;
    }

    public void setItemJumpUrl(String itemJumpUrl) {
        this.itemJumpUrl = itemJumpUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this item.
     */
    public List<String> getPics() {
        return pics;
    }
}
