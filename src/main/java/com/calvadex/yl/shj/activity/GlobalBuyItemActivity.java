/*
 * Shows one global-buy item's jump URL in a WebView inside a window sized and dimmed like a
 * centred dialog, with a cancel button that closes it. onCreate shapes the window before
 * setContentView, initViews configures WebView storage and the progress bar, and initDataSet then
 * loads the page from the GlobalItem passed in the intent.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.dao.Constants;
import com.calvadex.yl.shj.model.GlobalItem;
import com.calvadex.yl.shj.util.CommonUtil;
import com.calvadex.yl.shj.util.DeviceUtil;

public class GlobalBuyItemActivity extends BaseActivity implements View.OnClickListener {


    private Context context;

    private WebView wv_detail;

    private GlobalItem item;

    private ProgressBar pb_wv_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.rgb_transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window is 80% of screen width by 65% of screen height; on a 1080 by 1920 screen that is
        // 864 by 1248 pixels.
        lp.width = (int)(DeviceUtil.getScreenWidth(context) * 0.8);
        lp.height = (int)(DeviceUtil.getScreenHeight(context) * 0.65);
        lp.dimAmount = 0.55f;
        lp.gravity = Gravity.CENTER;
        // Passes the edited attributes back through the activity so the window takes the new size,
        // dim amount and gravity.
        onWindowAttributesChanged(lp);
        // Touches outside the window don't close it; only tv_cancel does.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_global_buy);
        initViews();
        initDataSet();
    }

    private void initViews() {
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        pb_wv_loading = (ProgressBar) findViewById(R.id.pb_wv_loading);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        WebSettings webSettings = wv_detail.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Database, geolocation and app-cache data all share one folder, and createFolder is
        // called on it before the WebView is pointed there.
        String cacheDirPath = Constants.CACHE_WEB;
        CommonUtil.createFolder(cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        wv_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView wv, int process) {
                super.onProgressChanged(wv, process);
                // Progress 100 hides the bar; any lower value shows it again if hidden and sets
                // its level, so each new load brings the bar back.
                if (process == 100) {
                    pb_wv_loading.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == pb_wv_loading.getVisibility()) {
                        pb_wv_loading.setVisibility(View.VISIBLE);
                    }
                    pb_wv_loading.setProgress(process);
                }
                super.onProgressChanged(wv, process);
            }
        });
    }

    private void initDataSet() {
        // The launching intent must carry a GlobalItem under "data"; without it, item is null and
        // the next line throws a NullPointerException.
        this.item = (GlobalItem)getIntent().getSerializableExtra("data");
        wv_detail.loadUrl(item.getJumpUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
