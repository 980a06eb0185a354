/*
 * Shows a grid of six about-us entries and opens the chosen entry's page in WebDetailActivity. The
 * item list is built in initDataSet, but the adapter is only created on the grid's first pre-draw,
 * once its measured height is known. Taps reach doWithItemClick in two ways: through the grid's
 * item click listener, or through a Handler message whose what field carries the position. Both
 * index the same list, so the list order must match the order the adapter shows.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.AboutUsAdapter;
import com.calvadex.yl.shj.model.AboutUsGVItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseXActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.gv_about_us)
    GridView gv_about_us;
    private AboutUsAdapter adapter;
    /**
     * The activity itself, kept so the pre-draw listener and jump2Web can build objects that need
     * a Context.
     */
    private Context context;
    private Intent intent ;
    private MyPreDrawListener listener;
    private List<AboutUsGVItem> aboutUsGVItems;
    /**
     * Handed to the adapter. msg.what is treated as a grid position, so a message with what 2
     * opens the third entry; a value outside 0 to 5 throws from List.get.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            doWithItemClick(msg.what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("关于我们");
        gv_about_us.setOnItemClickListener(this);
    }

    private void initDataSet() {
        aboutUsGVItems = new ArrayList<>();
        aboutUsGVItems.add(new AboutUsGVItem("公司简介", R.mipmap.icon_about_us_gsjs, "http://app.company.example/html_con/us_con/abus.html"));
        aboutUsGVItems.add(new AboutUsGVItem("企业荣誉", R.mipmap.icon_about_us_qyry, "http://app.company.example/html_con/us_con/qiyerongyu.html"));
        aboutUsGVItems.add(new AboutUsGVItem("企业文化", R.mipmap.icon_about_us_qywh, "http://app.company.example/html_con/us_con/gongsiwenhua.html"));
        aboutUsGVItems.add(new AboutUsGVItem("发展历程", R.mipmap.icon_about_us_fzlc, "http://app.company.example/html_con/us_con/fazhanlicheng.html"));
        aboutUsGVItems.add(new AboutUsGVItem("精英团队", R.mipmap.icon_about_us_jytd, "http://app.company.example/html_con/us_con/ourteam.html"));
        aboutUsGVItems.add(new AboutUsGVItem("联系我们", R.mipmap.icon_about_us_lxwm, "http://app.company.example/html_con/us_con/conus.html"));
        // The grid has no height until it is measured, so creating the adapter waits for the first
        // pre-draw pass.
        listener = new MyPreDrawListener(gv_about_us);
        gv_about_us.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    private class MyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private View view;

        public MyPreDrawListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onPreDraw() {
            // Removes itself first, so the adapter is built and set only once even though pre-draw
            // fires again on later frames.
            gv_about_us.getViewTreeObserver().removeOnPreDrawListener(listener);
            // The measured height of the whole grid goes to the adapter along with the items and
            // the handler.
            int height = view.getMeasuredHeight();
            adapter =
                    new AboutUsAdapter(context, aboutUsGVItems, handler, height);
            gv_about_us.setAdapter(adapter);
            // Returning true lets the current draw go ahead.
            return true;
        }
    }

    /**
     * xUtils binds this method to the title bar's left view through the annotation; a click there
     * closes the screen.
     */
    @Event(value = R.id.title_left, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doWithItemClick(position);
    }

    private void doWithItemClick(int position) {
        AboutUsGVItem item = aboutUsGVItems.get(position);
        jump2Web(item.getName(), item.getTargetUrl());
    }

    private void jump2Web(String title, String targetUrl) {
        // Reuses the intent field and passes the entry name and address under the keys title and
        // url.
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }
}
