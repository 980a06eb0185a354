/*
 * Shows a paged list of projects under construction. The last cached page is parsed and shown at
 * once, and if the list was never marked as fetched, the list view is told to start a load.
 * Pull-to-refresh and load-more both go through onLoad, which builds an HttpRequest. Its callback
 * merges each page into the shared ProUnderConsList, refreshes the adapter and the empty notice,
 * and turns load-more on or off. stopLoad later clears the isLoading guard, and tapping a row
 * opens ProjectDetailActivity with that row's URL.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.ProUnderConstrAdapter;
import com.calvadex.yl.shj.http.HttpClientConfig;
import com.calvadex.yl.shj.model.ProUnderConsItem;
import com.calvadex.yl.shj.model.ProUnderConsList;
import com.calvadex.yl.shj.parser.ProUnderConstrListParser;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.widget.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ProUnderConstrActivity
 * 在建工程
 */
@ContentView(R.layout.activity_pro_under_constr)
public class ProUnderConstrActivity extends BaseXActivity implements RefreshListView.IXListViewListener, AdapterView.OnItemClickListener {
    private final String FLAG = "ProUnderConstrActivity";
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.lv_data)
    RefreshListView lv_data;
    @ViewInject(R.id.tv_no_data)
    TextView tv_no_data;
    private Context context;
    private Intent intent;
    /**
     * Main-thread handler used for the delayed load triggers and passed to the adapter.
     */
    private Handler mHandler = new Handler();
    private ProUnderConstrAdapter adapter;
    private Drawable drawable_none_data;
    /**
     * Read from the "pageId" intent extra (0 if absent) and sent as the id query parameter.
     */
    private int pageId = 0;
    /**
     * Set in onLoad and cleared only by stopLoad's delayed reset; refresh and load-more start no
     * request while it is true.
     */
    private boolean isLoading = false;
    /**
     * Only assigned here, so requests carry no keywords parameter and the keyword check in
     * onSuccess matches.
     */
    private String searchText = "";
    /**
     * Holds items, current page, hasMore, isRequest and refresh time. The adapter is built on its
     * item list, which onSuccess edits in place before notifying the adapter.
     */
    private ProUnderConsList proUnderConsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("在建工程");
        drawable_none_data = context.getResources().getDrawable(R.mipmap.icon_none_data);
        // Bounds are needed because setCompoundDrawables draws nothing for a drawable without
        // them.
        drawable_none_data.setBounds(0, 0, drawable_none_data.getMinimumWidth(),
                drawable_none_data.getMinimumHeight());
        lv_data.setXListViewListener(this);
        lv_data.setOnItemClickListener(this);
    }

    private void initDataSet() {
        pageId = getIntent().getIntExtra("pageId", 0);
        proUnderConsList = new ProUnderConsList();
        // Shows the cached page before any network call is made.
        proUnderConsList.setProUnderConsItems(ProUnderConstrListParser.parserList(SharedPreferencesUtil.getProList(context)));
        setViewData();
        // isRequest is set to true only in onSuccess, so a freshly built list triggers a load,
        // posted 50 ms later rather than run inside onCreate.
        if (!proUnderConsList.isRequest()) {
            setRefreshTime();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_data.loadDataDefault();
                }
            }, 50);
        }
    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.title_left
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes directly and returns false instead of passing the back key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * Binds a new adapter to the current items and sets load-more from hasMore. The empty notice
     * needs a completed request with no items, so an empty cache before the first fetch shows a
     * blank list.
     */
    private void setViewData() {
        setRefreshTime();
        adapter = new ProUnderConstrAdapter(context, proUnderConsList.getProUnderConsItems(), mHandler);
        lv_data.setAdapter(adapter);
        if (proUnderConsList.isHasMore()) {
            lv_data.setPullLoadEnable(true);
        } else {
            lv_data.setPullLoadEnable(false);
        }
        if (proUnderConsList.isRequest() && proUnderConsList.getProUnderConsItems().size() == 0) {
            noticeNoData(searchText);
        } else {
            hideNoDataNotice();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(context, ProjectDetailActivity.class);
        // Rows are indexed at position - 1, so the row at position 1 opens the first item.
        intent.putExtra("url", proUnderConsList.getProUnderConsItems().get(position - 1).getItemJumpUrl());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off during the refresh. After 500 ms curPage goes back to 0 and
        // isRequest is cleared, so the next success replaces the items instead of appending.
        lv_data.setPullLoadEnable(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    proUnderConsList.setCurPage(0);
                    proUnderConsList.setIsRequest(false);
                    onLoad();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 800 ms asks for the page after curPage, unless a request is still marked as
        // loading.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    onLoad();
                }
            }
        }, 800);
    }

    private void onLoad() {
        // Set before sending so the delayed refresh and load-more runnables do not start a second
        // request.
        isLoading = true;
        HttpRequest httpRequest = new HttpRequest(searchText);
        httpRequest.httpRequest();
    }

    private void stopLoad() {
        // The reset runs 150 ms later and may run several times for one request, since several
        // callbacks call stopLoad. Each run hides the waiting indicator, clears isLoading, stops
        // the list's refresh and load-more states and updates the shown time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaiting();
                isLoading = false;
                lv_data.setPullRefreshEnable(true);
                lv_data.stopRefresh();
                lv_data.stopLoadMore();
                setRefreshTime();
            }
        }, 150);
    }

    private void setRefreshTime() {
        lv_data.setRefreshTime(proUnderConsList.getRefreshTime());
    }

    /**
     * 用户加载中无数据提示
     */
    private void noticeNoData(String searchText) {
        tv_no_data.setText("暂无工程，敬请期待");
        tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
        tv_no_data.setVisibility(View.VISIBLE);
    }

    private void hideNoDataNotice() {
        tv_no_data.setText("");
        tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
        tv_no_data.setVisibility(View.GONE);
    }


    /**
     * 发起网络请求通用类
     */
    private class HttpRequest {
        private String keyword = "";

        /**
         * Captures the search text at creation so onSuccess can tell whether it changed while the
         * request was in flight.
         */
        public HttpRequest(String searchText) {
            this.keyword = searchText;
        }

        private void httpRequest() {
            RequestParams params = new RequestParams("http://api.store.example/interface.php");
            params.addQueryStringParameter("id", pageId + "");
            if (searchText.length() > 0) {
                params.addQueryStringParameter("keywords", searchText);
            }
            params.addQueryStringParameter("type", "3");
            params.addQueryStringParameter("show", "pic");
            // page is 1-based while curPage counts pages already merged: curPage 0 asks for page
            // 1, and after one page has been merged curPage is 1, so load-more asks for page 2.
            params.addQueryStringParameter("page", (proUnderConsList.getCurPage() + 1) + "");
            params.addQueryStringParameter("row", "" + HttpClientConfig.pageSize);
            x.http().get(params, new Callback.CacheCallback<String>() {
                private boolean hasError = false;
                private String result = null;

                @Override
                public boolean onCache(String result) {
                    // Returning false means the cached text is not taken as the answer, so the
                    // network request still goes ahead; the cached string is only kept in result.
                    stopLoad();
                    this.result = result;
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;
                    // A reply whose keyword no longer matches searchText is dropped entirely,
                    // including its stopLoad; onFinished still resets the loading state.
                    if (keyword.equals(searchText)) {
                        proUnderConsList.setIsRequest(true);
                        proUnderConsList.setSearchText(keyword);
                        proUnderConsList.setRefreshTime(TimeUtil.getStringDate());
                        JSONObject obj = null;
                        String flag;
                        try {
                            obj = new JSONObject(result);
                            flag = obj.getString("flag");
                            if (flag.equals("Success")) {
                                String data = obj.getString("data");
                                //缓存当前页
                                SharedPreferencesUtil.setProList(context, data);
                                List<ProUnderConsItem> resultList = ProUnderConstrListParser.parserList(data);
                                List<ProUnderConsItem> items = proUnderConsList.getProUnderConsItems();
                                // On page 0 (first load or refresh) old items are cleared first;
                                // on later pages the new items are appended.
                                if (proUnderConsList.getCurPage() == 0) {
                                    items.clear();
                                }
                                for (ProUnderConsItem item : resultList) {
                                    items.add(item);
                                }
                                adapter.notifyDataSetChanged();
                                if (items.size() > 0) {
                                    hideNoDataNotice();
                                } else {
                                    noticeNoData(keyword);
                                }
                                // A full page keeps load-more on, and a page shorter than pageSize
                                // ends paging; either way curPage advances, e.g. from 0 to 1 after
                                // the first page. An empty page ends paging without advancing and
                                // shows a toast only when items are already listed.
                                if (resultList.size() > 0) {
                                    proUnderConsList.setHasMore(true);
                                    if (resultList.size() < HttpClientConfig.pageSize) {
                                        proUnderConsList.setHasMore(false);
                                        lv_data.setPullLoadEnable(false);
                                    } else {
                                        lv_data.setPullLoadEnable(true);
                                    }
                                    proUnderConsList.setCurPage(proUnderConsList.
                                            getCurPage() + 1);
                                } else {
                                    proUnderConsList.setHasMore(false);
                                    lv_data.setPullLoadEnable(false);
                                    if (items.size() != 0) {
                                        COSToast.showNormalToast(context, "没有更多数据");
                                    }
                                }
                            } else {
                                // A flag other than "Success" keeps the items as they are and
                                // stops paging; the notice follows the current item count.
                                proUnderConsList.setHasMore(false);
                                if (proUnderConsList.getProUnderConsItems().size() > 0) {
                                    hideNoDataNotice();
                                } else {
                                    noticeNoData(keyword);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; stopLoad below still runs.
                            e.printStackTrace();
                        }
                        stopLoad();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    stopLoad();
                    // Lets onFinished tell a failed request apart from one that produced a result.
                    hasError = true;
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    stopLoad();
                }

                @Override
                public void onFinished() {
                    // Reached after success, error or cancellation, so the loading state is reset
                    // even when onSuccess dropped a reply for an old keyword.
                    stopLoad();
                    if (!hasError && result != null) {
                        // 成功获取数据
                    }
                }
            });
        }
    }

}
