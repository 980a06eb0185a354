/*
 * Shows a horizontally flippable stack of cards above an embedded web page, with a row of buttons
 * that open fixed detail pages. The card data is read first from a list cached in shared
 * preferences and drawn at once. When the network is available, it is then fetched again from the
 * server. A successful reply overwrites that cache and rebuilds the stack through setViewData. The
 * WebView loads a listing page and catches links using the js-jump scheme, turning them into
 * WebDetailActivity launches, as jump2Web does for the bottom buttons. The waiting dialog opened
 * during setup is closed either by the page reaching full progress or by the request callbacks.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bartoszlipinski.flippablestackview.FlippableStackView;
import com.bartoszlipinski.flippablestackview.StackPageTransformer;
import com.bartoszlipinski.flippablestackview.utilities.ValueInterpolator;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.dao.Constants;
import com.calvadex.yl.shj.fragment.LbzPlusFragment;
import com.calvadex.yl.shj.model.LbzPlusItem;
import com.calvadex.yl.shj.parser.LbzPlusParser;
import com.calvadex.yl.shj.util.CommonUtil;
import com.calvadex.yl.shj.util.Encode;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;

import java.util.ArrayList;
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

@ContentView(R.layout.activity_lbz_plus)
public class LbzPlusActivity extends BaseXActivity{
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.wv_lbz_plus)
    WebView wv_lbz_plus;

    /**
     * Parsed card data; setViewData shows it in reverse order, so the last item becomes the first
     * card.
     */
    private List<LbzPlusItem> items;
    private Context context;
    private Intent intent;
    @ViewInject(R.id.flippable_stack_view)
    FlippableStackView mFlippableStack;
    private List<Fragment> mViewPagerFragments;
    private LbzFragmentAdapter mPageAdapter;
    private final int NUMBER_OF_FRAGMENTS = 15;
    /**
     * Read from the launching intent and sent as the id query parameter of the card request.
     */
    private int pageId = 0;
    private final String FLAG = "LbzPlusActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the anonymous WebView and request callbacks can build intents and reach
        // preferences.
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("拎包装PLUS");
        mFlippableStack.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Sets up the stack with four stacked cards, laid out horizontally and centred, using the
        // library's scale and overlap factors.
        mFlippableStack.initStack(4,StackPageTransformer.Orientation.HORIZONTAL,1f,0.7f,0.4f,StackPageTransformer.Gravity.CENTER);

        // Stays open until the page finishes loading or the card request ends, whichever closes it
        // first.
        showWaiting("");

        WebSettings webSettings = wv_lbz_plus.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLightTouchEnabled(true);
        // 设置支持缩放
        webSettings.setSupportZoom(false);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 提高网页渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // The folder is created before the database, geolocation and app cache paths point at it,
        // so the WebView has a directory to write into.
        String cacheDirPath = Constants.CACHE_WEB;
        CommonUtil.createFolder(cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);

        wv_lbz_plus.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only full progress closes the dialog; the 150 ms delay runs on a Handler made on
                // the UI thread, so dismissWaiting runs there too.
                if (newProgress==100){
                    // 延时关闭等待框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaiting();
                        }
                    }, 150);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_lbz_plus.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load a js-call URL itself; the split parameters
                // are not used further.
                if (url.startsWith("js-call")){
                    if (url.length() > "js-call://".length()) {
                        String[] paramsArray = url.substring("js-call://".length(),
                                url.length()).split("&");
                        paramsArray[0].split("=");
                        return false;
                    } else {
                        return false;
                    }
                }
                else if (url.startsWith("js-jump")) {
                    if (url.length() > "js-jump://".length()) {
                        String[] paramsArray = url.substring("js-call://".length(),
                                url.length()).split("&");
                        String title = "";
                        String url_jump = "";
                        if (paramsArray.length > 0) {
                            try {
                                title = Encode.unescape(paramsArray[0].split("title=")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (paramsArray.length > 1) {
                            try {
                                url_jump = paramsArray[1].split("url=")[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        url_jump = url_jump.replace("http//","http://").replace("https//","https://");
                        // A value with no scheme is treated as a path on the app's own site, so
                        // "/p/1.html" gets the site base prepended.
                        if (!url_jump.contains("http://") && !url_jump.contains("https://")){
                            url_jump = "http://app.decor-shop.example"+url_jump;
                        }
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("url",url_jump);
                        intent.putExtra("title",title);
                        startActivity(intent);
                        // Returning true stops this WebView from loading the link, because the
                        // page opens in the new activity instead.
                        return true;
                    } else {
                        return false;
                    }
                }else {
                    // The return value of the base class is ignored; returning true keeps every
                    // other URL from loading in this WebView.
                    super.shouldOverrideUrlLoading(view, url);
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Cached cards are drawn first so the screen has content before the network answers; the
     * dialog is shown again only when the cache yielded no items.
     */
    private void initDataSet() {
        pageId = getIntent().getIntExtra("pageId",0);
        items = LbzPlusParser.parserLbzPlusList(SharedPreferencesUtil.getLbzPlusList(context));
        mViewPagerFragments = new ArrayList<>();
        setViewData();
        if (items.size() == 0){
            showWaiting("");
        }
        // Without a network the screen shows only the cached cards and loads no page.
        if (checkNetWork()){
            httpRequest();
            wv_lbz_plus.loadUrl("http://app.decor-shop.example/index.php?s=/Home/Article/lists/category/plus.html");
        }
    }

    private void setViewData(){
        // The cards shown so far go, or the new adapter would find them again by their tags.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mViewPagerFragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        mViewPagerFragments.clear();
        // Position i gets item size-1-i; with three items, positions 0, 1 and 2 show items 2, 1
        // and 0.
        for (int i = 0;i < items.size();i++) {
            mViewPagerFragments.add(LbzPlusFragment.newInstance(i, items.get(items.size() - i - 1)));
        }
        // A new adapter is built on every refresh instead of notifying the old one; it holds the
        // same list object as mViewPagerFragments.
        mPageAdapter = new LbzFragmentAdapter(getSupportFragmentManager(), mViewPagerFragments);
        mFlippableStack.setAdapter(mPageAdapter);
    }

    @Event(type = View.OnClickListener.class,value = {R.id.tv_bottom_1,R.id.tv_bottom_2,R.id.tv_bottom_3,R.id.tv_bottom_4,
    R.id.title_left})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_bottom_1:
                jump2Web("整装全包0增项", "http://app.decor-shop.example/html_con/index_top_btn/zxqm.html");
                break;
            case R.id.tv_bottom_2:
                jump2Web("原装正品有保障", "http://app.decor-shop.example/html_con/index_top_btn/yzzp.html");
                break;
            case R.id.tv_bottom_3:
                jump2Web("施工靠谱不延期", "http://app.decor-shop.example/html_con/index_top_btn/yqpf.html");
                break;
            case R.id.tv_bottom_4:
                jump2Web("品质保障全环保", "http://app.decor-shop.example/html_con/index_top_btn/hbcr.html");
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the intent field; each bottom button passes its own title and fixed page address.
     */
    private void jump2Web(String title,String targetUrl) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }

    /**
     * Backs the stack with a fixed list of fragments; the position passed in indexes that list
     * directly.
     */
    private class LbzFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public LbzFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private void createViewPagerFragments() {
        mViewPagerFragments = new ArrayList<>();
        int itemColor = getResources().getColor(R.color.rgb_0_0_0);
        int itemRed = Color.red(itemColor);
        int itemGreen = Color.green(itemColor);
        int itemBlue = Color.blue(itemColor);

        int colorCount = getResources().getColor(R.color.rgb_156_198_58);
        int countRed = Color.red(colorCount);
        int countGreen = Color.green(colorCount);
        int countBlue = Color.blue(colorCount);
        ValueInterpolator redInterpolator = new ValueInterpolator(0, 14, countRed, itemRed);
        ValueInterpolator greenInterpolator = new ValueInterpolator(0, 14, countGreen, itemGreen);
        ValueInterpolator blueInterpolator = new ValueInterpolator(0, 14, countBlue, itemBlue);
    }

    /**
     * GET request with type 3; the cache-aware callback can see a stored response before the
     * network one.
     */
    private void httpRequest() {
        RequestParams  params = new RequestParams("http://app.decor-shop.example/interface.php");
        params.addQueryStringParameter("id",""+pageId);
        params.addQueryStringParameter("type","3");
        x.http().get(params, new Callback.CacheCallback<String>() {
            // Set only in onError and read in onFinished; result is filled by either onCache or
            // onSuccess.
            private boolean hasError = false;
            private String result = null;
            @Override
            public boolean onCache(String result) {
                dismissWaiting();
                this.result = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
                try {
                    JSONObject obj = new JSONObject(result);
                    // Any flag other than "Success", or JSON that is missing flag or data, leaves
                    // the current cards and cache untouched.
                    if (obj.getString("flag").equals("Success")){
                        String data = obj.getString("data");
                        // The raw data string is saved so the next launch can draw these cards
                        // before its own request returns.
                        SharedPreferencesUtil.setLbzPlusList(context,data);
                        items = LbzPlusParser.parserLbzPlusList(data);
                        setViewData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissWaiting();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissWaiting();
                // The HTTP code, message and body are read from HttpException here but not used
                // further.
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
                dismissWaiting();
            }

            @Override
            public void onFinished() {
                dismissWaiting();
                if (!hasError && result != null) {
                    // 成功获取数据
                }
            }
        });
    }
}
