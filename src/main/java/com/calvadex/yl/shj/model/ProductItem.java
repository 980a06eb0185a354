/*
 * A serializable holder for one product: id, name, notice, image URL and detail URL. ProductParser
 * fills it from JSON and prefixes the shop host to either URL when it arrives as a relative path.
 */
package com.calvadex.yl.shj.model;

import java.io.Serializable;

/**
 * One product of the quotation list: name, notice, image and its detail page.
 */
public class ProductItem implements Serializable {
    private int itemId;
    private String itemName;
    /**
     * Filled from the JSON description field.
     */
    private String itemNotice;
    /**
     * Absolute when ProductParser fills it, because relative cover paths get the host prefixed
     * first.
     */
    private String itemImgUrl;
    /**
     * Filled from link_id and made absolute in the same way as the image URL.
     */
    private String itemJumpUrl;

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

    public String getItemNotice() {
        return itemNotice;
    }

    public void setItemNotice(String itemNotice) {
        this.itemNotice = itemNotice;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getItemJumpUrl() {
        return itemJumpUrl;
    }

    public void setItemJumpUrl(String itemJumpUrl) {
        this.itemJumpUrl = itemJumpUrl;
    }
}
