/*
 * A RelativeLayout that shows an auto-advancing banner: a ViewPager fed by BannerPagerAdapter, a
 * row of indicator dots along the bottom, and a thin divider along the top. notifyBannerData
 * copies the items, resets the adapter and dots, and on the first call starts a background thread.
 * That thread posts the shared counter what to a Handler, which moves the pager to that page, then
 * sleeps five seconds. Touching the pager pauses this through isContinue. Page selection writes
 * the counter back, and detaching from the window ends the thread so a later call can start a new
 * one.
 */
package com.calvadex.yl.shj.view.bannerView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.util.DipPixelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerView extends RelativeLayout {

    private List<BannerItem> bannerItems;
    private Context context;
    private ViewPager bannerPager;
    private ImageView[] imageViews;
    private ViewGroup bannerPoints;
    /**
     * Volatile because the touch listener writes it on the UI thread while the scroll thread reads
     * it.
     */
    private volatile boolean isContinue = true;
    private boolean isFirstStart = true;
    /**
     * The scroll loop runs only while this field points to that same thread, so clearing or
     * replacing it ends the old loop.
     */
    private volatile Thread scrollThread;
    private BannerPagerAdapter bannerPagerAdapter;
    /**
     * Next page index for the scroll thread to post, shared by the scroll thread, the page
     * listener and initBannerPoint.
     */
    private AtomicInteger what = new AtomicInteger(0);

    /**
     * Height in dip used by the no-argument setBannerViewHeight.
     */
    private final int VIEW_HEIGHT_DEFAULT = 120;

    public BannerView(Context context) {
        super(context);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        context = getContext();

        // 设置RelativeLayout子视图居中
        setGravity(Gravity.CENTER);
        // 初始化ViewPager
        bannerPager = new ViewPager(context);
        initPagerView();

        // 添加ViewPager,并设置位置
        LayoutParams mViewPagerRLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPagerRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(bannerPager, mViewPagerRLP);

        // 初始化下方的小白点图标区
        bannerPoints = new LinearLayout(context);
        LayoutParams mViewGroupRLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewGroupRLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mViewGroupRLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int lowerPadding = DipPixelUtil.dip2px(context, 8);
        bannerPoints.setPadding(0, 0, 0, lowerPadding);
        // 添加下方的小白点图标区
        addView(bannerPoints, mViewGroupRLP);

        View lineViewTop = new View(context);
        LayoutParams mLineTopRLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineViewTop.setBackgroundColor(Color.rgb(228, 228, 228));
        // 添加顶部的分割线
        addView(lineViewTop, mLineTopRLP);

        // 设置默认背景颜色(白色)
        setBackgroundDefault();
    }

    /**
     * Copies the given items into the internal list, so later edits to the caller's list do not
     * reach the adapter. A new adapter is built on every call, and initBannerPoint then jumps to a
     * page far from zero.
     */
    public void notifyBannerData(List<BannerItem> bannerItems) {

        // 加载Banner数据到内部列表中
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<>();
        }
        this.bannerItems.clear();
        for (BannerItem item : bannerItems) {
            this.bannerItems.add(item);
        }

        // 显示Banner
        bannerPagerAdapter = new BannerPagerAdapter(context, this.bannerItems);
        bannerPager.setAdapter(bannerPagerAdapter);
        bannerPager.setCurrentItem(0);
        initBannerPoint();
    }

    public void setBannerViewHeight() {
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        params.height = DipPixelUtil.dip2px(context, VIEW_HEIGHT_DEFAULT);
        bannerPager.setLayoutParams(params);
    }

    public void setBannerViewHeight(int heightDip) {
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        params.height = DipPixelUtil.dip2px(context, heightDip);
        bannerPager.setLayoutParams(params);
    }

    private void initPagerView() {
        bannerPager.setOnPageChangeListener(new NavigationPageChangeListener());
        bannerPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // Returning false leaves the event to the ViewPager so swiping still works. DOWN and MOVE
        // pause auto-scroll; UP and any other action, such as cancel, resume it.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;

                }
                return false;
            }
        });
    }

    private void initBannerPoint() {

        // 集化白点序列
        if (bannerItems.size() == 0) {
            what = new AtomicInteger(0);
        } else {
            // Starting at size * 100 leaves room to swipe backwards. With 3 items that is page
            // 300, and 300 % 3 = 0 matches the first dot being shown as focused below.
            what = new AtomicInteger(bannerItems.size() * 100);
        }
        bannerPoints.removeAllViews();
        imageViews = new ImageView[bannerItems.size()];

        for (int i = 0; i < bannerItems.size(); i++) {

            ImageView imageView = new ImageView(context);
            int iv_dip = DipPixelUtil.dip2px(context, 13);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(iv_dip, iv_dip));

            int iv_px_ab = DipPixelUtil.dip2px(context, 3);
            imageView.setPadding(iv_px_ab, 0, iv_px_ab, 0);

            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setImageResource(R.mipmap.page_indicator_focused);
            } else {
                imageViews[i].setImageResource(R.mipmap.page_indicator_unfocused);
            }
            bannerPoints.addView(imageViews[i]);
        }
        bannerPager.setCurrentItem(what.get());

        // 开启循环滚动任务
        if (isFirstStart) {
            scrollThread = new Thread(new Runnable() {
                public void run() {
                    // The thread stops when onDetachedFromWindow clears the field. The interrupt
                    // there cuts a sleep short, and advanceAndSleep catches the exception, so the
                    // loop re-checks the field.
                    while (scrollThread == Thread.currentThread()) {
                        if (isContinue) {
                            // Posts the current counter, then increments it. With what at 300,
                            // page 300 is posted and the next round posts 301.
                            viewHandler.sendEmptyMessage(what.get());
                            advanceAndSleep();
                        }
                    }
                }
            });
            scrollThread.start();
            isFirstStart = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The scroll thread ends with the view; the next notifyBannerData starts a new one.
        if (scrollThread != null) {
            scrollThread.interrupt();
            scrollThread = null;
        }
        isFirstStart = true;
    }

    /**
     * The Handler binds to the looper of the thread that constructs the view, so handleMessage
     * runs there and can move the pager. Any exception from setCurrentItem is ignored.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                bannerPager.setCurrentItem(msg.what);
            } catch (Exception e) {
            }
        }
    };

    /**
     * The increment comes before the sleep, so a page the user selects during the sleep overwrites
     * the counter, and the next post continues from there.
     */
    private void advanceAndSleep() {
        what.incrementAndGet();
        try {
            Thread.sleep(5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewPager getBannerPager() {
        return bannerPager;
    }

    public ViewGroup getBannerPoints() {
        return bannerPoints;
    }

    public void setBackgroundDefault() {
        setBackgroundColor(Color.rgb(255, 255, 255));
    }

    public void setBannerContainerBackground(int resid) {
        setBackgroundResource(resid);
    }

    /**
     * 指引页面改监听器
     */
    private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * With 3 dots, page 301 gives 301 % 3 = 1, so only the second dot stays focused. Storing
         * position in what makes auto-scroll continue from the page the user swiped to.
         */
        public void onPageSelected(int position) {
            int pos = position % imageViews.length;
            what.getAndSet(position);
            for (int i = 0; i < imageViews.length; i++) {
                // Each dot is first set to focused, then switched to unfocused unless it is the
                // selected one.
                imageViews[i].setImageResource(R.mipmap.page_indicator_focused);
                if (pos != i) {
                    imageViews[i].setImageResource(R.mipmap.page_indicator_unfocused);
                }
            }
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
