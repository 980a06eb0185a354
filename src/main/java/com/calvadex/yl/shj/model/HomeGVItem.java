package com.calvadex.yl.shj.model;

/**
 * One cell of the home grid: its name, its icon and whether it carries the "new" mark.
 */
public class HomeGVItem {
    private String name;
    private int drawableId;
    private boolean isNew;

    public HomeGVItem(String name, int drawableId, boolean isNew) {
        this.name = name;
        this.drawableId = drawableId;
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isNew() {
        return isNew;
    }
}
