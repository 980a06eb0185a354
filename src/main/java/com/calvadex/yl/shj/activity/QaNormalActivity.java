/*
 * Shows a paged, searchable list of common questions under a list header that holds a category
 * grid and a search box. Cached categories and questions from SharedPreferencesUtil fill the views
 * first; if the list has not been requested yet, a delayed lv_data.loadDataDefault() is posted. A
 * refresh fetches the categories and then the questions of the first one, while category taps,
 * searches, clearing the search box and load-more each build an inner HttpRequest from
 * qaCategoryId and the search text. Its callback replaces or appends items in qaList, whose item
 * list the list adapter shares, and updates paging and the empty notice; isLoading guards refresh
 * and load-more until stopLoad clears it.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.QaGVAdapter;
import com.calvadex.yl.shj.adapter.QaNormalAdapter;
import com.calvadex.yl.shj.configure.StaticUrlConf;
import com.calvadex.yl.shj.http.HttpClientConfig;
import com.calvadex.yl.shj.model.QaCategoryItem;
import com.calvadex.yl.shj.model.QaItem;
import com.calvadex.yl.shj.model.QaList;
import com.calvadex.yl.shj.parser.QaListParser;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.widget.MeasureGridView;
import com.calvadex.yl.shj.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_qa_normal)
public class QaNormalActivity extends BaseXActivity implements RefreshListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    private Intent intent;

    private Drawable drawable_none_data;
    /**
     * Read from the "pageId" intent extra, 0 when absent, and sent as the "id" query parameter of
     * every list request.
     */
    private int pageId = 0;//当前所在的页面id
    /**
     * Sent as the "lei" parameter; it changes on a category tap or when a refresh succeeds in
     * loading categories.
     */
    private int qaCategoryId = 0;//当前选中的常见问题类型id

    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.lv_data)
    RefreshListView lv_data;
    @ViewInject(R.id.tv_no_data)
    TextView tv_no_data;

    /**
     * Inflated from item_qa_header and added as a non-selectable list header, so the grid and
     * search box scroll with the questions.
     */
    private View headerView;
    private GridView gv_qa;
    private EditText et_search;
    private ImageView iv_clear;

    private Handler mHandler = new Handler();
    /**
     * Set by load-more and onLoad, cleared by stopLoad; the delayed refresh and load-more
     * runnables do nothing while it is true.
     */
    private boolean isLoading = false;
    /**
     * Trimmed search box text, updated by the watcher on every edit; load-more, the category-led
     * list request and the response filter all read it.
     */
    private String searchText = "";
    private final String FLAG = "QaNormalActivity";

    private QaNormalAdapter adapter;
    private QaGVAdapter gvAdapter;
    /**
     * Holds the items, current page, has-more flag, search text of the last accepted response,
     * refresh time and a requested flag; its item list is the one given to QaNormalAdapter, so
     * changes show after notifyDataSetChanged.
     */
    private QaList qaList;
    /**
     * Shared with QaGVAdapter; parserCategory refills it in place, so the adapter needs no new
     * list.
     */
    private List<QaCategoryItem> gvItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setBackgroundDrawableResource(R.color.rgb_255_255_255);
        // initViews must come first: initDataSet uses the views and listeners it sets up.
        initViews();
        initDataSet();
    }

    private void initViews() {
        inflater = getLayoutInflater();
        title_center.setText("常见问题");
        drawable_none_data = context.getResources().getDrawable(R.mipmap.icon_none_data);
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing for a drawable without them.
        drawable_none_data.setBounds(0, 0, drawable_none_data.getMinimumWidth(), drawable_none_data.getMinimumHeight());
        headerView = inflater.inflate(R.layout.item_qa_header, null);
        gv_qa = (MeasureGridView) headerView.findViewById(R.id.gv_qa);
        et_search = (EditText) headerView.findViewById(R.id.et_search);
        iv_clear = (ImageView) headerView.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        headerView.findViewById(R.id.v_search).setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = et_search.getText().toString().trim();
                if(searchText.length() >0){
                    iv_clear.setVisibility(View.VISIBLE);
                }else{
                    iv_clear.setVisibility(View.GONE);
                    // 搜索框被清空后从第一页重新加载未过滤的列表
                    if(qaList.getSearchText().length() != 0){
                        // Page 0 makes the response take the clearing branch, so the unfiltered
                        // list replaces the filtered one.
                        qaList.setCurPage(0);
                        new HttpRequest(qaCategoryId, "").httpRequest();
                    }
                }
            }
        });

        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.rl_bottom).setOnClickListener(this);
        gv_qa.setOnItemClickListener(this);
        // Passing false makes the header unselectable.
        lv_data.addHeaderView(headerView, null, false);
        lv_data.setXListViewListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                    result = true;
                }
                return result;
            }
        });
    }

    private void initDataSet() {
        pageId = getIntent().getIntExtra("pageId", 0);
        gvItems = new ArrayList<>();
        qaList = new QaList();

        // Cached questions are shown before any network call; setViewData creates gvAdapter, which
        // parserCategory needs for notifyDataSetChanged.
        qaList.setQaItems(QaListParser.parserQaList(SharedPreferencesUtil.getQaList(context)));
        setViewData();
        parserCategory(SharedPreferencesUtil.getQaCategory(context));

        // When the cached state is not marked as requested, the list's default load is started
        // after a 50 ms delay.
        if (!qaList.isRequest()) {
            setRefreshTime();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_data.loadDataDefault();
                }
            }, 50L);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom:
                // Opens the online consultation page in WebDetailActivity.
                jump2Web("在线咨询", StaticUrlConf.ONLINE_CONSULT);
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.v_search:
                doSearch();
                break;
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which reloads the unfiltered first page if
                // a search was active.
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell is matched to gvItems entry position + 1: tapping cell 0 picks entry 1,
        // and a cell whose position + 1 equals the list size does nothing. Tapping the category
        // already selected does nothing either.
        if(gvItems.size() > position + 1){
            if (gvItems.get(position + 1).getItemId() != qaCategoryId) {
                // Clearing the text runs the watcher first, so searchText is already empty when
                // the new category request is built; the emptied search text keeps the watcher
                // from sending a reload of its own.
                qaList.setSearchText("");
                et_search.setText("");
                showWaiting("");
                qaList.setCurPage(0);
                qaList.setIsRequest(false);
                qaCategoryId = gvItems.get(position + 1).getItemId();
                new HttpRequest(qaCategoryId, "").httpRequest();
            }
        }
    }

    private void doSearch() {
        String keyWords = et_search.getText().toString().trim();
        // A search is sent only when the keywords differ from those of the last accepted response,
        // so repeating the same search does nothing.
        if (!keyWords.equals(qaList.getSearchText())) {
            qaList.initOrNotifyData();
            showWaiting("");
            // keyWords and searchText are trimmed from the same field, so they match unless the
            // text changes before the reply, in which case the reply is dropped.
            new HttpRequest(qaCategoryId, keyWords).httpRequest();
        }
    }

    private void jump2Web(String title, String url) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Binds both adapters to the shared lists, enables pull-load from hasMore, and shows the empty
     * notice only after a request has run and left the list empty.
     */
    private void setViewData() {
        setRefreshTime();
        gvAdapter = new QaGVAdapter(context, gvItems);
        gv_qa.setAdapter(gvAdapter);
        adapter = new QaNormalAdapter(context, qaList.getQaItems());
        lv_data.setAdapter(adapter);
        if (qaList.isHasMore()) {
            lv_data.setPullLoadEnable(true);
        } else {
            lv_data.setPullLoadEnable(false);
        }
        if(qaList.isRequest() && qaList.getQaItems().size() == 0){
            noticeNoData(searchText);
        }else{
            hideNoDataNotice();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-load is turned off at once; after 500 ms, unless a load is running, the page and
        // requested flag are reset and onLoad fetches afresh.
        lv_data.setPullLoadEnable(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    qaList.setCurPage(0);
                    qaList.setIsRequest(false);
                    onLoad();
                }
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 800 ms and is skipped while another load is running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    // 查看更多 asks the next page of the category and search now shown.
                    isLoading = true;
                    new HttpRequest(qaCategoryId, searchText).httpRequest();
                }
            }
        }, 800L);
    }

    private void onLoad() {
        isLoading = true;
        // Refresh goes through the category request. On success it switches qaCategoryId to the
        // first category before the list request is sent.
        requestQaCategory();
    }

    /**
     * Runs 150 ms later on a new Handler. It can be queued more than once per request (from
     * onCache, onSuccess, onError, onCancelled and onFinished); each run sets the same end state:
     * waiting dialog gone, isLoading cleared, both list animations stopped and the refresh time
     * redrawn.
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
        }, 150L);
    }

    private void setRefreshTime() {
        lv_data.setRefreshTime(qaList.getRefreshTime());
    }

    /**
     * Shows the no-data text with the icon above it; hideNoDataNotice reverses this.
     */
    private void noticeNoData(String searchText) {
        tv_no_data.setText("暂无数据");
        tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
        tv_no_data.setVisibility(View.VISIBLE);
    }

    private void hideNoDataNotice() {
        tv_no_data.setText("");
        tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
        tv_no_data.setVisibility(View.GONE);
    }

    // 获取常见问题类型，成功后请求第一个类型的问题列表
    private void requestQaCategory() {
        String BOOK_URL = "http://api.mall.example/interface.php";
        RequestParams params = new RequestParams(BOOK_URL);
        params.addQueryStringParameter("type", "6");
        // Same callback shape as the list request; onCache returns false, so xUtils still sends
        // the network request after a cache hit.
        x.http().get(params, new Callback.CacheCallback<String>() {
            private boolean hasError = false;
            private String result = null;

            @Override
            public boolean onCache(String result) {
                stopLoad();
                this.result = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a "Success" flag is accepted; the "data" array string is cached first
                    // and then parsed into gvItems.
                    if (object.getString("flag").equals("Success")) {
                        String jsonArr = object.getString("data");
                        SharedPreferencesUtil.setQaCategory(context, jsonArr);
                        parserCategory(jsonArr);
                        // With no categories, or on any failure above, no list request is sent and
                        // the code falls through to end the refresh.
                        if(gvItems.size() > 0){
                            qaCategoryId = gvItems.get(0).getItemId();
                            new HttpRequest(qaCategoryId, searchText).httpRequest();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No list request was sent, so the refresh ends here.
                stopLoad();
                dismissWaiting();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Ending the load here lets a later refresh or load-more run again.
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
            public void onCancelled(Callback.CancelledException cex) {
                dismissWaiting();
            }

            @Override
            public void onFinished() {
                dismissWaiting();
                if (!hasError && result != null) {
                }
            }
        });
    }

    private void parserCategory(String jsonArr){
        try {
            // gvItems is cleared only once the whole string parses as an array, so a malformed
            // string keeps the previous categories; a bad element (missing int "id" or string
            // "name") stops the loop and keeps the entries added before it.
            JSONArray array_data = new JSONArray(jsonArr);
            gvItems.clear();
            for (int i = 0; i < array_data.length(); i++) {
                JSONObject obj = array_data.getJSONObject(i);
                QaCategoryItem cateItem = new QaCategoryItem();
                cateItem.setItemId(obj.getInt("id"));
                cateItem.setContent(obj.getString("name"));
                gvItems.add(cateItem);
                gvAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the category and keyword when created; the keyword is used to drop replies whose
     * search text no longer matches, while the "keywords" parameter is read from the activity's
     * searchText at send time.
     */
    private class HttpRequest {
        private int categoryId = 0;
        private String keyword = "";

        public HttpRequest(int id, String searchText) {
            this.categoryId = id;
            this.keyword = searchText;
        }

        private void httpRequest() {
            String BOOK_URL = "http://api.mall.example/interface.php";
            RequestParams params = new RequestParams(BOOK_URL);
            params.addQueryStringParameter("id", "" + pageId);
            if(searchText.length() > 0){
                params.addQueryStringParameter("keywords", searchText);
            }
            params.addQueryStringParameter("type", "3");
            params.addQueryStringParameter("show", "wen");
            params.addQueryStringParameter("lei", "" + categoryId);
            // Pages are 1-based on the wire: curPage 0 asks for page 1, and after a page with rows
            // arrives curPage becomes 1, so the next load-more asks for page 2.
            params.addQueryStringParameter("page", "" + (qaList.getCurPage() + 1));
            params.addQueryStringParameter("row", "" + HttpClientConfig.pageSize);
            x.http().get(params, new Callback.CacheCallback<String>() {
                private boolean hasError = false;
                private String result = null;

                @Override
                public boolean onCache(String result) {
                    stopLoad();
                    this.result = result;
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;
                    // 只处理与当前搜索词一致的返回结果
                    if(keyword.equals(searchText)){
                        // Accepting the reply marks the list as requested, records its keyword as
                        // the active search and stamps the refresh time.
                        qaList.setIsRequest(true);
                        qaList.setSearchText(keyword);
                        qaList.setRefreshTime(TimeUtil.getStringDate());
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getString("flag").equals("Success")) {


                                String data = obj.getString("data");
                            // A literal "null" data string means no rows: the list is emptied and
                            // the load ends without changing hasMore or the page.
                            if(data.equals("null")){
                                qaList.getQaItems().clear();
                                adapter.notifyDataSetChanged();
                                COSToast.showNormalToast(context, "暂无数据");
                                stopLoad();
                                return;
                            }
                            // Only unfiltered results are cached, and each page overwrites the
                            // stored string, so the cache holds the latest page.
                            if(qaList.getSearchText().length() == 0){
                                SharedPreferencesUtil.setQaList(context, data);
                            }
                                List<QaItem> resultList = QaListParser.parserQaList(data);

                                List<QaItem> items = qaList.getQaItems();
                                // Page 0 replaces the list; later pages append to it.
                                if (qaList.getCurPage() == 0) {
                                    items.clear();
                                }
                                for (QaItem item : resultList) {
                                    items.add(item);
                                }
                                adapter.notifyDataSetChanged();
                                if(items.size() > 0){
                                    hideNoDataNotice();
                                }else{
                                    noticeNoData(keyword);
                                }
                                // A short page ends paging: with a page size of 10, a reply of 10
                                // rows keeps load-more on and one of 7 turns it off. curPage
                                // advances only when rows arrive, and an empty later page shows
                                // the no-more toast.
                                if (resultList.size() > 0) {
                                    qaList.setHasMore(true);
                                    if (resultList.size() < HttpClientConfig.pageSize) {
                                        qaList.setHasMore(false);
                                        lv_data.setPullLoadEnable(false);
                                    } else {
                                        lv_data.setPullLoadEnable(true);
                                    }
                                    qaList.setCurPage(qaList.getCurPage() + 1);
                                }else {
                                    qaList.setHasMore(false);
                                    lv_data.setPullLoadEnable(false);
                                    if(items.size() != 0){
                                        COSToast.showNormalToast(context, "没有更多数据");
                                    }
                                }
                            } else {
                                // A non-"Success" flag stops paging and shows the empty notice
                                // only when nothing is listed.
                                qaList.setHasMore(false);
                                if(qaList.getQaItems().size() > 0){
                                    hideNoDataNotice();
                                }else{
                                    noticeNoData(keyword);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Replies for an outdated keyword skip all of this, but onFinished still
                        // ends the load.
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
                public void onCancelled(Callback.CancelledException cex) {
                    stopLoad();
                }

                @Override
                public void onFinished() {
                    stopLoad();
                    if (!hasError && result != null) {
                    }
                }
            });
        }
    }
}
