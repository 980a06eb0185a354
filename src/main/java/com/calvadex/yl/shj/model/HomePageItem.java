/*
 * One home screen entry: a title, a link, an id, an int data value, a long time count, and an
 * optional HomePageItemMore with extra content.
 */
package com.calvadex.yl.shj.model;

public class HomePageItem {
    private String title;
    private String itemLink;
    private int itemId;
    private int data;
    private long timeCount;
    /**
     * The only field the constructor leaves unset, so getItemMore returns null until setItemMore
     * is called.
     */
    private HomePageItemMore itemMore;

    /**
     * Defaults avoid null strings: the title and link are empty, itemId is -1, and data and
     * timeCount are 0.
     */
    public HomePageItem() {
        itemLink = "";
        itemId = -1;
        data = 0;
        timeCount = 0;
        title = "";
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public long getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(long timeCount) {
        this.timeCount = timeCount;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public HomePageItemMore getItemMore() {
        return itemMore;
    }

    public void setItemMore(HomePageItemMore itemMore) {
        this.itemMore = itemMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
