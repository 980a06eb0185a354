/*
 * First-run guide that pages through the images in picIds with a ViewPager above a row of dot
 * indicators. The layout is inflated and set by hand, not through an annotation. The user leaves
 * through startButton or by flinging left on the last page. Both paths call jump(), which stores
 * the version string sent by the splash screen, so the guide is skipped on later launches while
 * the versions still match. currentItem is set by the page listener and read by the gesture code.
 * Back exits the app instead of returning.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.util.CommonUtil;
import com.calvadex.yl.shj.util.DipPixelUtil;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class AppWelActivity extends BaseXActivity {
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    // 底部小点图片
    private ImageView imageView;
    /**
     * One dot per page, at the same index as in pageViews; onPageSelected repaints them.
     */
    private ImageView[] imageViews;
    // 放置图片 viewpager 小点的容器
    private ViewGroup viewPictures;
    private ViewGroup viewPoints;
    // 留存启动页面所要的图片
    private int[] picIds =
            {R.mipmap.wel_1, R.mipmap.wel_2};
    /**
     * Index of the page on screen. A fling only counts when this is the last page.
     */
    private int currentItem = 0;
    // 手势
    private GestureDetector gestureDetector;
    // 滑动距离阈值
    private int flaggingWidth;
    private Intent intent;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        gestureDetector = new GestureDetector(this,
                new GuideViewTouch());
        // A third of the device width. On a screen 1080 pixels wide, a fling must travel at least
        // 360 pixels.
        flaggingWidth = CommonUtil.getDeviceWidth(this) / 3;
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<>();
        for (int i = 0; i < picIds.length; i++) {
            // Each page is a fresh item_pager_image view holding one picture.
            View guideItem = inflater.inflate(
                    R.layout.item_pager_image, null);
            ImageView imageView = (ImageView) guideItem
                    .findViewById(R.id.image);
            imageView.setImageResource(picIds[i]);
            pageViews.add(guideItem);
        }
        imageViews = new ImageView[pageViews.size()];
        viewPictures = (ViewGroup) inflater.inflate(
                R.layout.item_pager_layout, null);
        viewPager = (ViewPager) viewPictures
                .findViewById(R.id.guidePagers);
        viewPoints = (ViewGroup) viewPictures.
                findViewById(R.id.viewPoints);
        viewPoints.setVisibility(View.VISIBLE);
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            // 设置小点大小
            int wdpRaw = DipPixelUtil.dip2px(this, 16);
            int hdpRaw = DipPixelUtil.dip2px(this, 16);
            ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(wdpRaw, hdpRaw);
            imageView.setLayoutParams(imageParams);
            // 设置内边距
            int marginRight = DipPixelUtil.dip2px(this, 4);
            imageView.setPadding(marginRight, 0, marginRight, 0);
            imageViews[i] = imageView;// 保存小点，使得后面可以动态改变小点颜色
            // 默认选中的是第一张图片，此时第一个小点是选中状态，其他不是
            if (i == 0) {
                imageViews[i].setImageDrawable(getResources()
                        .getDrawable(R.mipmap.page_indicator_focused_2));
            } else {
                imageViews[i].setImageDrawable(getResources()
                        .getDrawable(R.mipmap.page_indicator_unfocused));
            }
            // 添加小点到布局中
            viewPoints.addView(imageViews[i]);
        }
        this.setContentView(viewPictures);
        // 设置数据
        viewPager.setAdapter(new NavigationPageAdapter());
        viewPager.setOnPageChangeListener(new NavigationPageChangeListener());
    }

    // 当滑动到最后一页时，再次向左滑动进入主界面
    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Requires the last page and movement that is more horizontal than vertical, so
            // vertical swipes never trigger.
            if (currentItem == (pageViews.size() - 1) &&
                    Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                // The outer test lets a long swipe in either direction through, but only the inner
                // test jumps: the finger must move left, with e1.x minus e2.x at least
                // flaggingWidth. Start 900, end 400, threshold 360 gives 500, which jumps. A
                // rightward swipe falls through to false.
                if ((e1.getX() - e2.getX() >= flaggingWidth)
                        || (e1.getX() - e2.getX() <= -flaggingWidth)) {
                    if (e1.getX() - e2.getX() >= flaggingWidth) {
                        jump();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手势被识别后，取消本次触摸事件
        if (gestureDetector.onTouchEvent(ev)) {
            // When the detector reports a handled gesture, the event becomes ACTION_CANCEL before
            // dispatch, so the ViewPager and its children see the touch cancelled.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    // 点击启动主界面
    public void startButton(View v) {
        jump();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Calls CommonUtil.appExit and returns false without calling super.
            CommonUtil.appExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void jump() {
        // Saves the string the splash passed in. If the extra is missing, getStringExtra gives
        // null.
        SharedPreferencesUtil.setAppVersionInfo(this, getIntent().getStringExtra("appVersionInfo"));
        intent = new Intent(context, MasterActivity.class);
        startActivity(intent);
        // Finishing means back from the main screen does not come here.
        finish();
    }

    /**
     * 适配器自定义实现。
     */
    class NavigationPageAdapter extends PagerAdapter {

        public int getCount() {
            return pageViews.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the page view itself.
            return view == object;
        }

        public Object instantiateItem(View container, int position) {
            View view = pageViews.get(position);
            TextView tv_next = (TextView) view.findViewById(R.id.tv_next);
            // Only the last page shows the tv_next view.
            if (position == pageViews.size() - 1) {
                tv_next.setVisibility(View.VISIBLE);
            } else {
                tv_next.setVisibility(View.GONE);
            }
            ((ViewPager) container).addView(view);
            return pageViews.get(position);
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }

    /**
     * 页卡切换监听。
     */
    class NavigationPageChangeListener implements
            ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageSelected(int position) {
            // The fling check in GuideViewTouch reads this value.
            currentItem = position;
            /*
             * 用户滑动完毕到达指定的界面时， 将标记底部的ImageView切换
             */
            for (int i = 0; i < imageViews.length; i++) {
                // Every dot is first set to focused, then each dot except the one at position is
                // switched back to unfocused, leaving a single highlighted dot.
                imageViews[i].setImageDrawable(getResources()
                        .getDrawable(R.mipmap.page_indicator_focused_2));
                if (position != i) {
                    imageViews[i].setImageDrawable(getResources()
                            .getDrawable(R.mipmap.page_indicator_unfocused));
                }
            }
        }
    }
}
