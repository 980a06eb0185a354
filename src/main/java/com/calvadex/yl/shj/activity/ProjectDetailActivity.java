/*
 * Shows a project's detail page in a WebView with JavaScript enabled, loading the URL passed in
 * the "url" extra, and keeps a progress bar in step with page loading. The bottom bar opens
 * WebDetailActivity on the online-consult address.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.configure.StaticUrlConf;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * ProjectDetailActivity
 * 工程详情
 */
@ContentView(R.layout.activity_pro_detail)
public class ProjectDetailActivity extends BaseXActivity {
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.wv_detail)
    WebView wv_detail;
    @ViewInject(R.id.pb_wv_loading)
    ProgressBar pb_wv_loading;
    private Context context;
    private String targetUrl;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("工程详情");
        wv_detail.getSettings().setJavaScriptEnabled(true);
        wv_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again if hidden and sets its
                // progress, so a later page load brings the bar back.
                if (newProgress == 100) {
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

    private void initDataSet() {
        // ProUnderConstrActivity passes a row's jump URL under this key.
        targetUrl = getIntent().getStringExtra("url");
        wv_detail.loadUrl(targetUrl);
    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.title_left,R.id.rl_bottom
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_bottom:
                jump2Web("在线咨询", StaticUrlConf.ONLINE_CONSULT);
                break;
        }
    }

    /**
     * Passes the page title and URL to WebDetailActivity in the "title" and "url" extras.
     */
    private void jump2Web(String title, String targetUrl) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }

}
