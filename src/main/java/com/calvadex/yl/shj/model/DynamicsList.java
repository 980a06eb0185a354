/*
 * Holds the state of one paged DynamicsItem list: the items loaded so far, the page counter, a
 * request-in-progress flag, the search text, whether more pages remain, and a refresh time string.
 * It has no logic of its own. Callers change each field through plain accessors and must keep them
 * consistent, for example by advancing curPage and setting hasMore after each load.
 */
package com.calvadex.yl.shj.model;

import com.calvadex.yl.shj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicsList {
    private List<DynamicsItem> items;
    private int curPage;
    private boolean isRequest;
    private String searchText;
    private boolean hasMore;
    private String refreshTime;

    /**
     * Starts empty at page 0, with no request running and an empty search. refreshTime is stamped
     * once here and only changes through setRefreshTime.
     */
    public DynamicsList() {
        items = new ArrayList<>();
        curPage = 0;
        isRequest = false;
        searchText = "";
        hasMore = false;
        refreshTime = TimeUtil.getStringDate();
    }

    /**
     * Returns the live list, so adding to or removing from it changes this object's contents.
     */
    public List<DynamicsItem> getItems() {
        return items;
    }

    /**
     * Stores the given reference rather than a copy. Passing null makes getItems return null.
     */
    public void setItems(List<DynamicsItem> items) {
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
