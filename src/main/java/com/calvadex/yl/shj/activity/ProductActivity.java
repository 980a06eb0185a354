/*
 * Lets the user pick a product from a paged list and hands it back to the caller: a tapped row
 * goes into the "data" extra of a RESULT_OK intent and the activity finishes. The list starts from
 * the cached last page, then loads from the server with show=jia. Refresh and load-more go through
 * onLoad and an HttpRequest whose callback merges each page into productList, updates the empty
 * notice and turns load-more on or off; stopLoad clears the isLoading guard. A message path in
 * mHandler opens a product's web page.
 */
package com.calvadex.yl.shj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.ProductAdapter;
import com.calvadex.yl.shj.http.HttpClientConfig;
import com.calvadex.yl.shj.model.ProductItem;
import com.calvadex.yl.shj.model.ProductList;
import com.calvadex.yl.shj.parser.ProductParser;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.widget.RefreshListView;

import java.io.Serializable;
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
 * ProductActivity
 * 产品
 */
@ContentView(R.layout.activity_product)
public class ProductActivity extends BaseXActivity implements RefreshListView.IXListViewListener, AdapterView.OnItemClickListener {
    private final String FLAG = "ProductActivity";
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.lv_data)
    RefreshListView lv_data;
    @ViewInject(R.id.tv_no_data)
    TextView tv_no_data;
    private Context context;
    private Intent intent;
    private ProductAdapter hkAdapter;
    private Drawable drawable_none_data;
    /**
     * Taken from the "pageId" intent extra (0 if absent) and sent as the id query parameter.
     */
    private int pageId = 0;
    /**
     * True from onLoad until stopLoad's delayed reset; while true, refresh and load-more do not
     * send a new request.
     */
    private boolean isLoading = false;
    /**
     * Only assigned here, so no keywords parameter is sent and onSuccess's keyword check matches.
     */
    private String searchText = "";
    /**
     * Shared state for items, paging, isRequest and refresh time. The adapter is built on its item
     * list, which onSuccess edits in place.
     */
    private ProductList productList;

    /**
     * Created in initViews and used by initDataSet and setViewData, so initViews must run first or
     * those calls would hit a null handler.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("产品选择");
        drawable_none_data = context.getResources().getDrawable(R.mipmap.icon_none_data);
        // setCompoundDrawables needs bounds on the drawable or it is not drawn.
        drawable_none_data.setBounds(0, 0, drawable_none_data.getMinimumWidth(),
                drawable_none_data.getMinimumHeight());
        lv_data.setXListViewListener(this);
        lv_data.setOnItemClickListener(this);

        // A message's arg1 is taken as an index into productList's items, and that item's name and
        // URL open WebDetailActivity. Runnables posted on this handler run directly and never
        // reach handleMessage.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ProductItem item = productList.getItems().get(msg.arg1);
                jump2Web(item.getItemName(), item.getItemJumpUrl());
            }
        };
    }

    private void initDataSet() {
        pageId = getIntent().getIntExtra("pageId", 0);
        productList = new ProductList();
        // The cached page is shown immediately, before any request.
        productList.setItems(ProductParser.parserList(SharedPreferencesUtil.getProductList(context)));
        setViewData();
        // isRequest becomes true only in onSuccess, so an unfetched list schedules loadDataDefault
        // 50 ms later.
        if (!productList.isRequest()) {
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
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent=new Intent();
        // The item is cast to Serializable for the extra, so ProductItem must implement it or the
        // cast throws; position - 1 maps the row at position 1 to the first item.
        intent.putExtra("data",(Serializable) productList.getItems().get(position - 1));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void jump2Web(String title, String targetUrl) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }


    /**
     * Rebuilds the adapter on the current items and sets load-more from hasMore. The empty notice
     * shows only after a completed request left the list empty.
     */
    private void setViewData() {
        setRefreshTime();
        hkAdapter = new ProductAdapter(context, productList.getItems(), mHandler);
        lv_data.setAdapter(hkAdapter);
        if (productList.isHasMore()) {
            lv_data.setPullLoadEnable(true);
        } else {
            lv_data.setPullLoadEnable(false);
        }
        if (productList.isRequest() && productList.getItems().size() == 0) {
            noticeNoData(searchText);
        } else {
            hideNoDataNotice();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off while refreshing. After 500 ms curPage is reset to 0 and
        // isRequest cleared, so the next success replaces the list rather than appending to it.
        lv_data.setPullLoadEnable(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    productList.setCurPage(0);
                    productList.setIsRequest(false);
                    onLoad();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Waits 800 ms, then requests the next page unless a request is still loading.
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
        // Set before the request so the delayed runnables cannot start an overlapping one.
        isLoading = true;
        HttpRequest httpRequest = new HttpRequest(searchText);
        httpRequest.httpRequest();
    }

    private void stopLoad() {
        // Resets 150 ms later and may run more than once per request, since several callbacks call
        // stopLoad. Each run hides the waiting indicator, clears isLoading, ends the list's
        // refresh and load-more states and updates the shown time.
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
        lv_data.setRefreshTime(productList.getRefreshTime());
    }

    /**
     * 用户加载中无数据提示
     */
    private void noticeNoData(String searchText) {
        tv_no_data.setText("暂无产品数据，敬请期待");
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
         * Keeps the search text as it was when the request was made, for comparison in onSuccess.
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
            params.addQueryStringParameter("show", "jia");
            // Requests the 1-based page after those already merged: curPage 0 gives page=1,
            // curPage 2 gives page=3.
            params.addQueryStringParameter("page", "" + (productList.getCurPage() + 1));
            params.addQueryStringParameter("row", "" + HttpClientConfig.pageSize);
            x.http().get(params, new Callback.CacheCallback<String>() {
                private boolean hasError = false;
                private String result = null;

                @Override
                public boolean onCache(String result) {
                    // Returning false keeps the network request going instead of accepting the
                    // cached text; the cache is only stored in result.
                    stopLoad();
                    this.result = result;
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;
                    // Replies for a keyword that differs from the current searchText are ignored;
                    // onFinished still resets loading.
                    if (keyword.equals(searchText)) {
                        productList.setIsRequest(true);
                        productList.setSearchText(keyword);
                        productList.setRefreshTime(TimeUtil.getStringDate());
                        JSONObject obj = null;
                        String flag;
                        try {
                            obj = new JSONObject(result);
                            flag = obj.getString("flag");
                            if (flag.equals("Success")) {
                                String data = obj.getString("data");
                                //缓存当前页
                                SharedPreferencesUtil.setProductList(context, data);
                                List<ProductItem> resultList = ProductParser.parserList(data);
                                List<ProductItem> items = productList.getItems();
                                // Page 0 means a first load or refresh, so the list is cleared
                                // before the new items are appended.
                                if (productList.getCurPage() == 0) {
                                    items.clear();
                                }
                                for (ProductItem item : resultList) {
                                    items.add(item);
                                }
                                hkAdapter.notifyDataSetChanged();
                                if (items.size() > 0) {
                                    hideNoDataNotice();
                                } else {
                                    noticeNoData(keyword);
                                }
                                // A full page leaves load-more on, and a short page turns it off.
                                // Both advance curPage by one, e.g. 1 to 2. An empty page stops
                                // paging without advancing, with a toast only if items are already
                                // shown.
                                if (resultList.size() > 0) {
                                    productList.setHasMore(true);
                                    if (resultList.size() < HttpClientConfig.pageSize) {
                                        productList.setHasMore(false);
                                        lv_data.setPullLoadEnable(false);
                                    } else {
                                        lv_data.setPullLoadEnable(true);
                                    }
                                    productList.setCurPage(productList.
                                            getCurPage() + 1);
                                } else {
                                    productList.setHasMore(false);
                                    lv_data.setPullLoadEnable(false);
                                    if (items.size() != 0) {
                                        COSToast.showNormalToast(context, "没有更多数据");
                                    }
                                }
                            } else {
                                // Without "Success" the items stay unchanged and paging stops; the
                                // notice depends on whether any items remain.
                                productList.setHasMore(false);
                                if (productList.getItems().size() > 0) {
                                    hideNoDataNotice();
                                } else {
                                    noticeNoData(keyword);
                                }
                            }
                        } catch (JSONException e) {
                            // Parsing errors are only printed; stopLoad after the catch still
                            // runs.
                            e.printStackTrace();
                        }
                        stopLoad();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    stopLoad();
                    // Recorded so onFinished can tell a failed request from one with a result.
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
                    // Runs at the end of every outcome, so loading is reset even when a reply was
                    // ignored.
                    stopLoad();
                    if (!hasError && result != null) {
                        // 成功获取数据
                    }
                }
            });
        }
    }

}
