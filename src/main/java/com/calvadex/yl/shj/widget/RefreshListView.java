/*
 * Adds a pull-to-refresh header and a tap-to-load footer to a ListView, and tracks each with a
 * busy flag. The header is a row of zero height at list position 0. The touch handler grows its
 * layout height while the finger drags down at the top of the list. A release past headerHeight
 * calls startRefresh, which holds the header open and calls onRefresh until stopRefresh collapses
 * it. The footer stays hidden until setPullLoadEnable(true); a tap on it calls onLoadMore, and
 * stopLoadMore re-arms it. The caller must call the matching stop method after each callback,
 * because the busy flags block a second pull or footer tap.
 */
package com.calvadex.yl.shj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvadex.yl.shj.util.DipPixelUtil;

/**
 * A ListView with its own pull-to-refresh header, which is list position 0, and a load-more
 * footer. Pulling down at the top past the header's height refreshes; the footer, when enabled,
 * loads more when tapped.
 */
public class RefreshListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private LinearLayout headerView;
    private TextView tv_header_hint;
    private TextView tv_refresh_time;
    private TextView tv_footer;
    /**
     * Pixel height of 60 dp that a pull must pass to start a refresh; it is also the height the
     * header is held at while refreshing.
     */
    private int headerHeight;
    /**
     * Raw screen Y of the previous touch event, so that each move adds only the distance since the
     * last event; it is reset to -1 when the gesture ends.
     */
    private float lastY = -1;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = DipPixelUtil.dip2px(context, 60);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        tv_header_hint = new TextView(context);
        tv_refresh_time = new TextView(context);
        headerView.addView(tv_header_hint);
        headerView.addView(tv_refresh_time);
        // Height 0 keeps the header invisible until a pull; the touch handler changes only this
        // layout height, through setHeaderHeight.
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The header is added as not selectable and takes adapter position 0, so positions and
        // counts read through getAdapter() are shifted by one.
        addHeaderView(headerView, null, false);

        tv_footer = new TextView(context);
        tv_footer.setGravity(Gravity.CENTER);
        tv_footer.setMinHeight(DipPixelUtil.dip2px(context, 48));
        tv_footer.setText("查看更多");
        tv_footer.setVisibility(View.GONE);
        tv_footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The wrapper row stays in the list even while the text inside it is GONE, so adapter
        // counts always include the footer.
        LinearLayout footerView = new LinearLayout(context);
        footerView.addView(tv_footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Enabling loading also shows the footer, which is the only thing that can start a load.
        tv_footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        tv_refresh_time.setText("最近更新：" + time);
    }

    /**
     * Must be called after each onRefresh: until then refreshing stays true and pulls are ignored.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Clears the busy flag so the next footer tap sends a request again.
     */
    public void stopLoadMore() {
        loadingMore = false;
        tv_footer.setText("查看更多");
    }

    /**
     * Shows the header refreshing and asks the listener for data, as a pull would.
     */
    public void loadDataDefault() {
        startRefresh();
    }

    private void startRefresh() {
        refreshing = true;
        tv_header_hint.setText("正在刷新...");
        setHeaderHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A tap while a load is running, or while loading is disabled, does nothing, so at most
        // one onLoadMore is outstanding at a time.
        if (enablePullLoad && !loadingMore) {
            loadingMore = true;
            tv_footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        // Clamped at 0: for example, height 10 and an upward move of 30 px give 10 + (-15) = -5,
        // which is stored as 0.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        // Reads the layout height, not the measured height, so it returns exactly what
        // setHeaderHeight stored.
        return headerView.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Acts only at the top of the list and only while no refresh is running. A
                // downward move opens the header, and once it is open an upward move shrinks it;
                // at height 0 an upward move falls through to normal scrolling.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The header follows the finger at half speed.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / 2));
                    // For example, a 140 px downward drag opens the header by 70 px, and the hint
                    // flips once that passes headerHeight.
                    tv_header_hint.setText(getHeaderHeight() > headerHeight ? "松开刷新" : "下拉刷新");
                    // Consuming the move keeps the list from scrolling while the header is being
                    // dragged.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                lastY = -1;
                // While a refresh is running, the release leaves the header at full height.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (enablePullRefresh && getHeaderHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Down events, moves that were not consumed and releases still reach ListView, so taps and
        // scrolling keep working.
        return super.onTouchEvent(ev);
    }
}
