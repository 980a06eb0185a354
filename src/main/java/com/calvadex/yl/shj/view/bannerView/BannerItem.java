/*
 * Holds one banner entry: an id, a display name, an image address and a jump address, each with a
 * plain getter and setter. The one-argument constructor sets only the image address and an empty
 * jump address. The no-argument constructor leaves the strings null and the id at zero.
 */
package com.calvadex.yl.shj.view.bannerView;

public class BannerItem {

    private int myiBannerId;
    private String myiBannerName;
    private String myiBannerImgUrl;
    private String myiBannerJumpUrl;

    public BannerItem() {

    }

    public BannerItem(String url) {
        myiBannerImgUrl = url;
        myiBannerJumpUrl = "";
    }

    public int getMyiBannerId() {
        return myiBannerId;
    }

    public void setMyiBannerId(int myiBannerId) {
        this.myiBannerId = myiBannerId;
    }

    public String getMyiBannerName() {
        return myiBannerName;
    }

    public void setMyiBannerName(String myiBannerName) {
        this.myiBannerName = myiBannerName;
    }

    public String getMyiBannerImgUrl() {
        return myiBannerImgUrl;
    }

    public void setMyiBannerImgUrl(String myiBannerImgUrl) {
        this.myiBannerImgUrl = myiBannerImgUrl;
    }

    public String getMyiBannerJumpUrl() {
        return myiBannerJumpUrl;
    }

    public void setMyiBannerJumpUrl(String myiBannerJumpUrl) {
        this.myiBannerJumpUrl = myiBannerJumpUrl;
    }
}
