/*
 * A plain holder for one dynamics entry: numeric id, title, jump URL and display date, all set
 * through setters after the no-argument constructor.
 */
package com.calvadex.yl.shj.model;

/**
 * One 企业动态 entry: title, page and the date shown beside it.
 */
public class DynamicsItem {
    private int itemId;
    private String itemName;
    private String itemJumpUrl;
    /**
     * Kept as text and shown unchanged, so its format is whatever the source supplies.
     */
    private String itemTime;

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

    public String getItemJumpUrl() {
        return itemJumpUrl;
    }

    public void setItemJumpUrl(String itemJumpUrl) {
        this.itemJumpUrl = itemJumpUrl;
    }

    public String getItemTime() {
        return itemTime;
    }

    public void setItemTime(String itemTime) {
        this.itemTime = itemTime;
    }
}
