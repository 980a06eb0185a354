/*
 * A serializable holder for one grid item: an id, the image URL that the grid loads and a URL to
 * open, all filled through setters.
 */
package com.calvadex.yl.shj.model;

import java.io.Serializable;

/**
 * One 全球购 item: its image and the page its dialog opens.
 */
public class GlobalItem implements Serializable {
    private int itemId;
    /**
     * GlobalGVAdapter passes this URL to Glide for the item's grid cell.
     */
    private String imgUrl;
    private String jumpUrl;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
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
