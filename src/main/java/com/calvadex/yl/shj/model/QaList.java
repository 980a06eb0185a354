/*
 * Paging state for a QaItem list, like the other list holders but with a reset method. The
 * constructor calls initOrNotifyData to create the list and zero the paging fields, then stamps
 * refreshTime. Later calls reset the paging fields and empty the existing list without replacing
 * it, which keeps the same list object in use.
 */
package com.calvadex.yl.shj.model;

import com.calvadex.yl.shj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class QaList {
    private List<QaItem> qaItems;
    private int curPage;
    private boolean isRequest;
    private String searchText;
    private boolean hasMore;
    private String refreshTime;

    public QaList() {
        initOrNotifyData();
        refreshTime = TimeUtil.getStringDate();
    }

    /**
     * When qaItems is null (on first use, or after setQaItems(null)), a new list is made.
     * Otherwise clear() empties it in place, so any holder of the same reference, such as the list
     * passed to setQaItems, sees it empty. refreshTime is not touched here.
     */
    public void initOrNotifyData() {
        curPage = 0;
        isRequest = false;
        searchText = "";
        hasMore = false;

        if (qaItems == null) {
            qaItems = new ArrayList<>();
        }
        else {
            qaItems.clear();
        }
    }

    public List<QaItem> getQaItems() {
        return qaItems;
    }

    /**
     * Replaces the reference. A later initOrNotifyData clears this passed-in list itself rather
     * than a copy.
     */
    public void setQaItems(List<QaItem> qaItems) {
        this.qaItems = qaItems;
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
