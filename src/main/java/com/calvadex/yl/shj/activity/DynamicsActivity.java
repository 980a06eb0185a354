/*
 * Shows a paged, pull-to-refresh list of dynamics items under a fixed header image, and opens each
 * tapped item in WebDetailActivity. One DynamicsList holds the items, the current page, the
 * has-more and requested flags, and the refresh time. That state is shared by the list callbacks,
 * the adapter and the HttpRequest callbacks. onRefresh and onLoadMore both funnel into onLoad.
 * onLoad sets isLoading, the response updates dynamicsList, and stopLoad clears isLoading again
 * 150 ms later.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.DynamicsAdapter;
import com.calvadex.yl.shj.http.HttpClientConfig;
import com.calvadex.yl.shj.model.DynamicsItem;
import com.calvadex.yl.shj.model.DynamicsList;
import com.calvadex.yl.shj.parser.DynamicsParser;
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

@ContentView(R.layout.activity_dynamics)
public class DynamicsActivity extends BaseXActivity implements RefreshListView.IXListViewListener, AdapterView.OnItemClickListener {

    private Context context;

    @ViewInject(R.id.lv_data)
    RefreshListView lv_data;

    @ViewInject(R.id.tv_no_data)
    TextView tv_no_data;

    @ViewInject(R.id.title_center)
    TextView title_center;

    private Intent intent;

    /**
     * Sent as the "id" query parameter. It comes from the launching intent and defaults to 0.
     */
    private int pageId = 0;
    /**
     * Guards against overlapping requests. It is set in onLoad and cleared only inside stopLoad's
     * delayed task.
     */
    private boolean isLoading = false;

    /**
     * Always empty in this class, so no "keywords" parameter is sent. The keyword check in
     * onSuccess therefore compares empty strings.
     */
    private String searchText = "";

    private DynamicsList dynamicsList;
    private DynamicsAdapter adapter;

    private Drawable drawable_none_data;

    private final String FLAG = "DynamicsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        initViews();

        initDataSet();

    }

    private void initViews() {

        title_center.setText("企业动态");

        // setCompoundDrawables draws only drawables with bounds, so the bounds are set once here
        // to the drawable's intrinsic minimum size.
        drawable_none_data = context.getResources().getDrawable(R.mipmap.icon_none_data);
        drawable_none_data.setBounds(0, 0, drawable_none_data.getMinimumWidth(), drawable_none_data.getMinimumHeight());

        ImageView iv_header = new ImageView(context);
        iv_header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        iv_header.setImageResource(R.mipmap.img_dynamics_top);
        // The header is added as not selectable, but it still takes a list position, which
        // onItemClick offsets.
        lv_data.addHeaderView(iv_header, null, false);

        lv_data.setXListViewListener(this);
        lv_data.setOnItemClickListener(this);

    }

    /**
     * The cached JSON is shown first. An automatic load is scheduled 50 ms later only if the list
     * is not already marked as requested.
     */
    private void initDataSet() {

        pageId = getIntent().getIntExtra("pageId", 0);

        dynamicsList = new DynamicsList();
        dynamicsList.setItems(DynamicsParser.parserList(SharedPreferencesUtil.getDynamicsList(context)));

        setViewData();

        if (!dynamicsList.isRequest()) {
            setRefreshTime();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_data.loadDataDefault();
                }
            }, 50);
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.title_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // skip the list's header views
        DynamicsItem item = dynamicsList.getItems().get(position - 2);
        jump2Web(item.getItemName(), item.getItemJumpUrl());
    }

    private void jump2Web(String title, String targetUrl) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }

    /**
     * A new adapter wraps the same items list that onSuccess edits in place, so
     * notifyDataSetChanged is enough afterwards. The no-data notice appears only once a request
     * has completed with no items.
     */
    private void setViewData() {

        setRefreshTime();

        adapter = new DynamicsAdapter(context, dynamicsList.getItems(), mHandler);
        lv_data.setAdapter(adapter);

        if (dynamicsList.isHasMore()) {
            lv_data.setPullLoadEnable(true);
        } else {
            lv_data.setPullLoadEnable(false);
        }

        if (dynamicsList.isRequest() && dynamicsList.getItems().size() == 0) {
            noticeNoData(searchText);
        } else {
            hideNoDataNotice();
        }

    }

    /**
     * Load-more is turned off during a refresh. After 500 ms, curPage is reset to 0 so that
     * onSuccess clears the old items. The reset is skipped if a load is still running.
     */
    @Override
    public void onRefresh() {

        lv_data.setPullLoadEnable(false);

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isLoading) {
                    dynamicsList.setCurPage(0);
                    dynamicsList.setIsRequest(false);
                    onLoad();
                }
            }
        }, 500);
    }

    /**
     * Keeps curPage, so the request asks for the next page. The 800 ms delay runs before the
     * isLoading check.
     */
    @Override
    public void onLoadMore() {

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

        isLoading = true;
        new HttpRequest(searchText).httpRequest();

    }

    /**
     * Can run several times for one request (from onCache, onSuccess and onFinished). Each run
     * schedules the same reset of the loading state and list headers.
     */
    private void stopLoad() {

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
        lv_data.setRefreshTime(dynamicsList.getRefreshTime());
    }

    private void noticeNoData(String searchText) {

        tv_no_data.setText("暂无动态数据");
        tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
        tv_no_data.setVisibility(View.VISIBLE);
    }

    private void hideNoDataNotice() {
        tv_no_data.setText("");
        tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
        tv_no_data.setVisibility(View.GONE);
    }

    /**
     * The keyword is captured when the request is built. A response is applied only if searchText
     * still equals it, so a reply for an older search is dropped.
     */
    private class HttpRequest {

        private String keyword = "";

        public HttpRequest(String searchText) {

            keyword = searchText;
        }

        private void httpRequest() {

            RequestParams params = new RequestParams("http://app.store.example/interface.php");
            params.addQueryStringParameter("id", "" + pageId);
            if (searchText.length() > 0) {
                params.addQueryStringParameter("keywords", searchText);
            }
            params.addQueryStringParameter("type", "3");
            // Pages are 1-based on the wire: curPage 0 sends page=1. Rows per page is the page
            // size, matching the short-page check below.
            params.addQueryStringParameter("page", "" + (dynamicsList.getCurPage() + 1));
            params.addQueryStringParameter("row", "" + HttpClientConfig.pageSize);

            x.http().get(params, new Callback.CacheCallback<String>() {

                private String result = null;

                private boolean hasError = false;

                @Override
                public boolean onCache(String result) {

                    // Returning false keeps the network request going, while the refresh and load
                    // indicators are stopped early.
                    stopLoad();

                    this.result = result;

                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;

                    if (keyword.equals(searchText)) {

                        dynamicsList.setIsRequest(true);
                        dynamicsList.setSearchText(keyword);
                        dynamicsList.setRefreshTime(TimeUtil.getStringDate());

                        try {
                            JSONObject obj = new JSONObject(result);
                            String flag = obj.getString("flag");

                            if (flag.equals("Success")) {

                                String data = obj.getString("data");

                                // Each successful page overwrites the cached string, so the cache
                                // holds the latest page's data, not the whole list.
                                SharedPreferencesUtil.setDynamicsList(context, data);
                                List<DynamicsItem> resultList = DynamicsParser.parserList(data);

                                List<DynamicsItem> items = dynamicsList.getItems();

                                // Only a first-page response clears the list. Later pages are
                                // appended after the existing items.
                                if (dynamicsList.getCurPage() == 0) {
                                    items.clear();
                                }
                                for (DynamicsItem item : resultList) {
                                    items.add(item);
                                }

                                adapter.notifyDataSetChanged();

                                if (items.size() > 0) {

                                    hideNoDataNotice();

                                } else {
                                    noticeNoData(keyword);
                                }


                                if (resultList.size() > 0) {
                                    dynamicsList.setHasMore(true);
                                    // a short page means there is nothing more to load
                                    if (resultList.size() < HttpClientConfig.pageSize) {
                                        dynamicsList.setHasMore(false);
                                        lv_data.setPullLoadEnable(false);
                                    } else {
                                        lv_data.setPullLoadEnable(true);
                                    }

                                    dynamicsList.setCurPage(dynamicsList.getCurPage() + 1);


                                } else {
                                    dynamicsList.setHasMore(false);
                                    lv_data.setPullLoadEnable(false);

                                    // An empty page on an already filled list shows a "no more
                                    // data" toast. An empty first page shows the no-data notice
                                    // instead.
                                    if (items.size() != 0) {
                                        COSToast.showNormalToast(context, "没有更多数据");
                                    }
                                }
                            } else {
                                // A non-Success flag stops further paging but leaves the pull-load
                                // setting and curPage as they were.
                                dynamicsList.setHasMore(false);

                                if (dynamicsList.getItems().size() > 0) {

                                    hideNoDataNotice();

                                } else {
                                    noticeNoData(keyword);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a JSON parse failure as well, so the loading state is
                        // still reset.
                        stopLoad();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    stopLoad();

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
                    stopLoad();
                    if (!hasError && result != null) {
                        // 成功获取数据
                    }
                }
            });
        }
    }

    /**
     * Created when the activity is constructed, so it exists before onCreate posts to it. It is
     * also handed to the adapter, and any message it receives is passed straight to the default
     * handling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
