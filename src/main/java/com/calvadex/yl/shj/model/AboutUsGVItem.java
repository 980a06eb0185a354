package com.calvadex.yl.shj.model;

/**
 * One cell of the about-us grid: its name, its icon and the page it opens.
 */
public class AboutUsGVItem {
    private String name;
    private int iconId;
    private String targetUrl;

    public AboutUsGVItem(String name, int iconId, String targetUrl) {
        this.name = name;
        this.iconId = iconId;
        this.targetUrl = targetUrl;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
