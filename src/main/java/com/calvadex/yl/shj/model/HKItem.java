/*
 * Data for one displayed entry: an image, a name, a title, a link, an open or closed flag and a
 * countdown value. The empty constructor leaves every field at its Java default. The four-argument
 * constructor fills the name, image, flag and countdown and sets the id to -1.
 */
package com.calvadex.yl.shj.model;

public class HKItem {

    /**
     * Intended values for itemFlag. Neither setItemFlag nor the constructor checks its argument,
     * so any int can be stored.
     */
    public static final int FG_ON = 0;
    public static final int FG_CLOSED = 1;

    private int itemId;
    private String imgUrl;
    private String itemName;
    private String itemJumpUrl;
    private String itemTitle;
    private int itemFlag;
    /**
     * Stored as a long with no unit conversion. Whatever the caller passes is returned unchanged.
     */
    private long itemCountDown;

    /**
     * Leaves itemId at 0, itemFlag at 0 (equal to FG_ON) and every string null. Callers fill the
     * fields through setters.
     */
    public HKItem() {
    }

    /**
     * Sets itemId to -1, so entries built here carry -1 while default-constructed ones carry 0.
     * itemJumpUrl and itemTitle stay null until their setters run.
     */
    public HKItem(String itemName, String imgUrl , int fg, long itemCountDown) {

        this.itemId = -1;
        this.itemName = itemName;
        this.imgUrl = imgUrl;
        this.itemFlag = fg;
        this.itemCountDown = itemCountDown;
    }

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

    public int getItemFlag() {
        return itemFlag;
    }

    public void setItemFlag(int itemFlag) {
        this.itemFlag = itemFlag;
    }

    public long getItemCountDown() {
        return itemCountDown;
    }

    public void setItemCountDown(long itemCountDown) {
        this.itemCountDown = itemCountDown;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
