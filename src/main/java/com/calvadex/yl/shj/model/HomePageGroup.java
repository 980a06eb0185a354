/*
 * Collects the data for one home screen: fifteen named HomePageItem slots and a list of BannerItem
 * entries. There is no constructor, so every slot and the banner list start null, and readers must
 * check for null until a caller sets them. Each getter returns exactly the reference last passed
 * to its matching setter.
 */
package com.calvadex.yl.shj.model;

import com.calvadex.yl.shj.view.bannerView.BannerItem;

import java.util.List;

public class HomePageGroup {
    /**
     * Each slot below holds one HomePageItem. All fifteen share the same type and accessor pattern
     * and differ only in name.
     */
    private HomePageItem aboutUsItem;
    private HomePageItem lbzItem;
    private HomePageItem lbzPlusItem;
    private HomePageItem zxjItem;
    private HomePageItem hkItem;
    private HomePageItem threeDItem;
    private HomePageItem dbgyItem;
    private HomePageItem qqgItem;
    private HomePageItem wyyhItem;
    private HomePageItem zjgcItem;
    private HomePageItem cjwtItem;
    private HomePageItem zxyyItem;
    private HomePageItem wybjItem;
    private HomePageItem dynamicsItem;
    private HomePageItem newsItem;
    /**
     * Banner entries for the page. This stays null, not empty, until setBannerItems is called.
     */
    private List<BannerItem> bannerItems;

    /**
     * Returns the stored list itself, so changes made through it are visible to anyone holding
     * this group.
     */
    public List<BannerItem> getBannerItems() {
        return bannerItems;
    }

    /**
     * Stores the reference as given. Passing null returns the field to its unset state.
     */
    public void setBannerItems(List<BannerItem> bannerItems) {
        this.bannerItems = bannerItems;
    }

    /**
     * Like every getter here, this returns null until the matching setter has run.
     */
    public HomePageItem getAboutUsItem() {
        return aboutUsItem;
    }

    public void setAboutUsItem(HomePageItem aboutUsItem) {
        this.aboutUsItem = aboutUsItem;
    }

    public HomePageItem getLbzItem() {
        return lbzItem;
    }

    public void setLbzItem(HomePageItem lbzItem) {
        this.lbzItem = lbzItem;
    }

    public HomePageItem getLbzPlusItem() {
        return lbzPlusItem;
    }

    /**
     * The Plus slot is a separate field from lbzItem. Setting one leaves the other unchanged.
     */
    public void setLbzPlusItem(HomePageItem lbzPlusItem) {
        this.lbzPlusItem = lbzPlusItem;
    }

    public HomePageItem getZxjItem() {
        return zxjItem;
    }

    public void setZxjItem(HomePageItem zxjItem) {
        this.zxjItem = zxjItem;
    }

    /**
     * Returns a HomePageItem, not an HKItem. This slot uses the same summary type as all the
     * others.
     */
    public HomePageItem getHkItem() {
        return hkItem;
    }

    public void setHkItem(HomePageItem hkItem) {
        this.hkItem = hkItem;
    }

    public HomePageItem getThreeDItem() {
        return threeDItem;
    }

    public void setThreeDItem(HomePageItem threeDItem) {
        this.threeDItem = threeDItem;
    }

    public HomePageItem getDbgyItem() {
        return dbgyItem;
    }

    public void setDbgyItem(HomePageItem dbgyItem) {
        this.dbgyItem = dbgyItem;
    }

    public HomePageItem getQqgItem() {
        return qqgItem;
    }

    public void setQqgItem(HomePageItem qqgItem) {
        this.qqgItem = qqgItem;
    }

    public HomePageItem getWyyhItem() {
        return wyyhItem;
    }

    public void setWyyhItem(HomePageItem wyyhItem) {
        this.wyyhItem = wyyhItem;
    }

    public HomePageItem getZjgcItem() {
        return zjgcItem;
    }

    public void setZjgcItem(HomePageItem zjgcItem) {
        this.zjgcItem = zjgcItem;
    }

    public HomePageItem getCjwtItem() {
        return cjwtItem;
    }

    public void setCjwtItem(HomePageItem cjwtItem) {
        this.cjwtItem = cjwtItem;
    }

    public HomePageItem getZxyyItem() {
        return zxyyItem;
    }

    public void setZxyyItem(HomePageItem zxyyItem) {
        this.zxyyItem = zxyyItem;
    }

    public HomePageItem getWybjItem() {
        return wybjItem;
    }

    public void setWybjItem(HomePageItem wybjItem) {
        this.wybjItem = wybjItem;
    }

    /**
     * The dynamics slot holds only a single HomePageItem summary. Paged dynamics entries are kept
     * in DynamicsList, not here.
     */
    public HomePageItem getDynamicsItem() {
        return dynamicsItem;
    }

    public void setDynamicsItem(HomePageItem dynamicsItem) {
        this.dynamicsItem = dynamicsItem;
    }

    public HomePageItem getNewsItem() {
        return newsItem;
    }

    /**
     * The last slot. Like the rest, it is stored by reference without a copy or a null check.
     */
    public void setNewsItem(HomePageItem newsItem) {
        this.newsItem = newsItem;
    }
}
