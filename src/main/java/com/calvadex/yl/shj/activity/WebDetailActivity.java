/*
 * Shows one web page in a WebView, taking the address from the "url" extra and the heading from
 * the "title" extra. onCreate runs initViews before initDataSet. initViews reads mUrl, sets up the
 * WebView according to whether the address starts with "http", and installs both clients;
 * initDataSet then loads the page only if checkNetWork succeeds. The WebViewClient turns js-call,
 * js-jump and js-set addresses into native actions and keeps other links in this view, while the
 * WebChromeClient drives the progress bar. The two clients share isInit and isError to choose
 * between the loading and failure status views.
 */
package com.calvadex.yl.shj.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.dao.Constants;
import com.calvadex.yl.shj.util.CommonUtil;

import java.lang.reflect.Method;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web_detail)
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WebDetailActivity extends BaseXActivity {

    @ViewInject(R.id.title_left) private TextView title_left;
    @ViewInject(R.id.title_center) private TextView title_center;
    @ViewInject(R.id.wv_detail) private WebView wv_public_web;
    @ViewInject(R.id.pb_wv_loading) private ProgressBar pb_wv_loading;
    @ViewInject(R.id.rl_web_loading) private RelativeLayout rl_web_loading;
    @ViewInject(R.id.iv_loading_status) private ImageView iv_loading_status;
    @ViewInject(R.id.tv_loading_status) private TextView tv_loading_status;
    /**
     * Set once in initViews and must be non-null, because initViews calls startsWith on it.
     */
    private String mUrl;
    private Context context;
    /**
     * True until the first onPageStarted, so the loading status view is set for the first page
     * only.
     */
    private boolean isInit = true;
    /**
     * Set by either error callback and never cleared, so after one failure every progress update
     * shows the failure view.
     */
    private boolean isError = false;//网页是否加载错误
    private final String FLAG = "WebDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        mUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        title_center.setText(title);

        WebSettings settings = wv_public_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLightTouchEnabled(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        // The two setters are called only when the runtime settings class declares both.
        // getMethodIsExist checks getDeclaredMethods, so a method that is only inherited from a
        // superclass counts as absent.
        if (getMethodIsExist(settings.getClass(), "setAllowFileAccessFromFileURLs")
                && getMethodIsExist(settings.getClass(), "setAllowUniversalAccessFromFileURLs")
                ) {
            boolean localPage = !mUrl.startsWith("http");
            settings.setAllowFileAccessFromFileURLs(localPage);
            settings.setAllowUniversalAccessFromFileURLs(localPage);
        }

        // Caching and storage are turned on only for http and https pages. The folder is created
        // before its path is handed to the database, geolocation and app cache settings.
        if (mUrl.startsWith("http")) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            String cacheAPK = Constants.CACHE_WEB;
            CommonUtil.createFolder(cacheAPK);
            settings.setDatabasePath(cacheAPK);
            settings.setGeolocationDatabasePath(cacheAPK);// 括号内为html接口使用地理信息缓存的存储路径
            settings.setAppCachePath(cacheAPK);
        }

        wv_public_web.setVisibility(View.VISIBLE);
        wv_public_web.requestFocus();
        // The clients are installed here, before initDataSet issues the first loadUrl, so the
        // first onPageStarted already reaches the custom client.
        setCustomClient();
    }

    private void initDataSet() {
        // When checkNetWork returns false, nothing is loaded and the waiting dialog is not shown.
        if (checkNetWork()) {
            showWaiting("");
            wv_public_web.loadUrl(addUserIdParams(mUrl));
        }
    }

    /**
     * xUtils binds this to clicks on the title's left view; both this and the js-call "back"
     * action go through goBack.
     */
    @Event(value = {R.id.title_left},type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                goBack();
                break;
        }
    }

    /**
     * Steps back in the WebView history if there is any, and makes the view visible again because
     * an error callback may have hidden it; with no history the activity closes.
     */
    private void goBack() {
        //返回键并且webview可以返回
        if (wv_public_web.canGoBack()) {
            wv_public_web.goBack();
            if(wv_public_web.getVisibility() != View.VISIBLE){
                wv_public_web.setVisibility(View.VISIBLE);
            }
        }else{
            finish();
        }
    }

    private void setCustomClient() {
        wv_public_web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(FLAG, " onPageFinished --> url: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The address is passed through addUserIdParams before being handed on, keeping it
                // in line with the addresses given to loadUrl.
                String his = addUserIdParams(url);
                super.onPageStarted(view, his, favicon);
                Log.d(FLAG, " onPageStarted --> url: " + url);
                if (isInit) {
                    setOnLoadingView();
                    showLoadingNotice();
                    isInit = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(FLAG, " shouldOverrideUrlLoading --> url: " + url);
                boolean flag = false;
                if (url.startsWith("js-call")) {
                    int actionStartIndex = "js-call://".length();
                    if(url.length() <= actionStartIndex) return false;
                    String allActions = url.substring(actionStartIndex, url.length());
                    String[] actionsList = allActions.split("&");
                    String actionDetail = actionsList[0];
                    String[] action = actionDetail.split("=");
                    if (action.length < 2) return false;
                    Log.d(FLAG, " shouldOverrideUrlLoading --> actionDetail: " + action[1]);
                    if (action[1].equals("back")) {
                        goBack();
                    } else if (action[1].equals("close")) {
                        finish();
                        return true;
                    } else if (action[1].equals("smsto")) {
                        if (actionsList.length < 2) return false;
                        actionDetail = actionsList[1];
                        action = actionDetail.split("=");
                        // The second pair must be keyed "phone" and have a value; otherwise
                        // nothing is started.
                        if (action.length < 2 || !action[0].equals("phone")) return false;
                        Uri smsToUri = Uri.parse("smsto:" + action[1]);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        startActivity(intent);
                    } else if (action[1].equals("callto")) {
                        if (actionsList.length < 2) return false;
                        actionDetail = actionsList[1];
                        action = actionDetail.split("=");
                        if (action.length < 2 || !action[0].equals("phone")) return false;
                        // ACTION_DIAL only fills in the dialer, and the user still places the
                        // call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + action[1]));
                        startActivity(intent);
                    }
                } else if (url.startsWith("js-jump")) {
                    int actionStartIndex = "js-jump://".length();
                    if(url.length() <= actionStartIndex) return false;
                    String target = url.substring(actionStartIndex, url.length());
                    target = target.replace("http//","http://").replace("https//","https://");
                    if(!target.contains("http://") && !target.contains("https://")){
                        target = "http://" + target ;
                    }
                    Log.d(FLAG, " shouldOverrideUrlLoading --> target: " + url);
                    Intent intent = new Intent(context, WebDetailActivity.class);
                    intent.putExtra("url", target);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("js-set")) {
                    flag = url.length() > "js-set://".length();
                } else {
                    // Every other address loads in this same WebView, and returning true tells the
                    // WebView not to handle it itself.
                    url = addUserIdParams(url);
                    super.shouldOverrideUrlLoading(view, url);
                    view.loadUrl(url);
                    return true;
                }
                return flag;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.d(FLAG, " onReceivedSslError"+error.getPrimaryError());
                // Both error callbacks hide the WebView and show the failure status; goBack makes
                // the WebView visible again.
                isError = true;
                wv_public_web.setVisibility(View.INVISIBLE);
                setOnFailureView();
                showLoadingNotice();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                Log.d(FLAG, "errorCode: "+ errorCode);
                isError = true;
                wv_public_web.setVisibility(View.INVISIBLE);
                setOnFailureView();
                showLoadingNotice();
            }
        });

        wv_public_web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 判断该页面是否加载失败
                if (isError) {
                    setOnFailureView();
                    showLoadingNotice();
                } else {
                    if (newProgress > 65) {
                        setOnLoadingView();
                        hideLoadingNotice();
                    }
                }
                // At 100, the bar is hidden and the waiting dialog is dismissed 350 ms later on
                // this thread's looper. Any lower value shows the bar again if an earlier page hid
                // it.
                if (newProgress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaiting();
                        }
                    }, 350);
                    pb_wv_loading.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == pb_wv_loading.getVisibility()) {
                        pb_wv_loading.setVisibility(View.VISIBLE);
                    }
                    pb_wv_loading.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * Matches by name alone, so any overload with that name counts, and it returns on the first
     * match.
     */
    public boolean getMethodIsExist(Class className, String name) {
        Method[] m = className.getDeclaredMethods();
        for (int i = 0; i < m.length; i++) {
            if (name.equals(m[i].getName()))
                return true;
        }
        return false;
    }

    /**
     * Every address that is loaded or intercepted passes through here; it logs, then returns url
     * followed by extra_str.
     */
    private String addUserIdParams(String url) {
        String result = url;
        // 目前不追加任何参数
        String extra_str = "";
        Log.d(FLAG, " 添加用户ID参数 --> url: " + result + extra_str);
        return result + extra_str;
    }

    private void showLoadingNotice() {
    }

    private void hideLoadingNotice() {
    }

    /**
     * Both status setters write to the same image and text views and only swap their contents.
     */
    private void setOnLoadingView() {
        iv_loading_status.setImageResource(R.mipmap.icon_web_loading);
        tv_loading_status.setText("页面正在加载");
    }

    private void setOnFailureView() {
        iv_loading_status.setImageResource(R.mipmap.icon_web_loading_failure);
        tv_loading_status.setText("页面加载失败");
    }

}
