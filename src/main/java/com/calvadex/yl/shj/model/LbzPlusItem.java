/*
 * A serializable holder for one card: id, name, image URL and jump URL, each read and written
 * through a getter and setter pair that places no checks on the values.
 */
package com.calvadex.yl.shj.model;

import java.io.Serializable;

/**
 * One stacked 拎包装PLUS card: its name, image and the page it opens.
 */
public class LbzPlusItem implements Serializable {
    private int itemId;
    private String itemName;
    private String imgUrl;
    /**
     * Stored as given; nothing here checks that it is an absolute URL or that it is not null.
     */
    private String jumpUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
