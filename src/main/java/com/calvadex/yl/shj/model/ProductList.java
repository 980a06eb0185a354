/*
 * State for a paged ProductItem list: the loaded items, the page counter, a request flag, the
 * search text, a more-pages flag, and a refresh time string. It contains no logic. The caller
 * updates the fields after each request and is responsible for keeping them consistent with each
 * other.
 */
package com.calvadex.yl.shj.model;

import com.calvadex.yl.shj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductList {
    private List<ProductItem> items;
    private int curPage;
    private boolean isRequest;
    private String searchText;
    private boolean hasMore;
    private String refreshTime;

    /**
     * Starts with no items at page 0 and no request running. refreshTime records the construction
     * time via TimeUtil.
     */
    public ProductList() {
        items = new ArrayList<>();
        curPage = 0;
        isRequest = false;
        searchText = "";
        hasMore = false;
        refreshTime = TimeUtil.getStringDate();
    }

    /**
     * Gives out the internal list itself, so changes through it affect this object.
     */
    public List<ProductItem> getItems() {
        return items;
    }

    /**
     * Stores the given list by reference. Null is accepted and then returned by getItems.
     */
    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setIsRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }
}
