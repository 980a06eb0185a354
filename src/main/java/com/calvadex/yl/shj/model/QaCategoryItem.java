/*
 * A holder for one question category: a numeric id and its content text, both set through setters.
 */
package com.calvadex.yl.shj.model;

/**
 * One 常见问题 category.
 */
public class QaCategoryItem {
    private int itemId;
    private String content;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
