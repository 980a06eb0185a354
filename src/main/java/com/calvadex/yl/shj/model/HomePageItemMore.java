/*
 * Extra details attached to a HomePageItem: an id and two content strings.
 */
package com.calvadex.yl.shj.model;

public class HomePageItemMore {
    private int itemMoreId;
    private String itemMoreContent;
    private String itemMoreContent2;

    /**
     * Defaults to id -1 and empty strings, so the getters return non-null text unless a setter is
     * given null.
     */
    public HomePageItemMore() {
        itemMoreId = -1;
        itemMoreContent = "";
        itemMoreContent2 = "";
    }

    public int getItemMoreId() {
        return itemMoreId;
    }

    public void setItemMoreId(int itemMoreId) {
        this.itemMoreId = itemMoreId;
    }

    public String getItemMoreContent() {
        return itemMoreContent;
    }

    public void setItemMoreContent(String itemMoreContent) {
        this.itemMoreContent = itemMoreContent;
    }

    public String getItemMoreContent2() {
        return itemMoreContent2;
    }

    public void setItemMoreContent2(String itemMoreContent2) {
        this.itemMoreContent2 = itemMoreContent2;
    }
}
