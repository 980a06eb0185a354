/*
 * Lists items with an image and a name; items whose flag is FG_ON also show a countdown, while
 * other items show an expired label. One CountDownTimer serves the whole list. Its length comes
 * from the first item's countdown seconds, it starts when the first running row is drawn, and each
 * tick stores the remaining time in mMillisUntilFinished and redraws the list. Calling
 * notifyDataSetChanged cancels that timer and recomputes the length, so the next running row drawn
 * starts a fresh one; cancelCountDown stops the timer without redrawing.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.HKItem;
import com.calvadex.yl.shj.util.TimeUtil;

import java.util.List;

public class HKAdapter extends BaseAdapter {

    private List<HKItem> items;
    private Context context;
    private LayoutInflater inflater;
    private Handler mHandler;
    /**
     * Null until a running row is drawn, and set back to null only by cancelCountDown. A finished
     * timer stays here, so no new one starts until the next notifyDataSetChanged.
     */
    private CustomCountDownTimer countDown;
    /**
     * Remaining time in milliseconds, read by every running row when it is drawn.
     */
    private long mMillisUntilFinished = 0;

    public HKAdapter(Context context, List<HKItem> items, Handler mHandler) {
        this.context = context;
        this.items = items;
        this.mHandler = mHandler;
        initTotalTimeCount();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // The timer is reset before the base class asks for redraws, so the rows are drawn with
        // the new length.
        postUpdateTimeCount();
        super.notifyDataSetChanged();
    }

    private void postUpdateTimeCount() {
        cancelCountDown();
        initTotalTimeCount();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 100);
    }

    public void cancelCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private void initTotalTimeCount() {
        // Only the first item is looked at; an empty list, or a first item that is not FG_ON,
        // gives 0. For example, a countdown of 3600 seconds gives 3,600,000 ms, and 1000L keeps
        // the product in long.
        if (items.size() > 0 && items.get(0).getItemFlag() == HKItem.FG_ON) {
            //设置倒计时长
            long allTime = items.get(0).getItemCountDown() * 1000L;
            this.mMillisUntilFinished = allTime;
        } else {
            this.mMillisUntilFinished = 0;
        }
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_hk, null);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_hk = (TextView) view.findViewById(R.id.tv_hk);
            holder.iv_hk = (ImageView) view.findViewById(R.id.iv_hk);
            holder.iv_count_bg = (ImageView) view.findViewById(R.id.iv_count_bg);
            holder.tv_hk_countdown = (TextView) view.findViewById(R.id.tv_hk_countdown);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        HKItem item = items.get(position);
        // Glide shows the placeholder until the image arrives and caches it on disk. Listener
        // returns false from both callbacks, which leaves Glide's own handling in place.
        Glide.with(context)
                .load(item.getImgUrl())
                .placeholder(R.mipmap.img_pic_onloading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new Listener())
                .into(holder.iv_hk);
        holder.tv_hk.setText(item.getItemName());
        if (item.getItemFlag() == HKItem.FG_ON) {
            holder.tv_hk.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_hk.setBackgroundColor(Color.rgb(106, 194, 52));
            holder.iv_count_bg.setVisibility(View.VISIBLE);
            holder.tv_hk_countdown.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
            // Seconds are passed, so 90,500 ms left gives 90.
            holder.tv_hk_countdown.setText(TimeUtil.getTimeStrDHM(mMillisUntilFinished / 1000));
            if (countDown == null) {
                // Ticks every 1000 ms; the TextView given here is written only by onFinish.
                countDown = new CustomCountDownTimer(mMillisUntilFinished, 1000, holder.tv_hk_countdown);
                countDown.start();
            }
        } else {
            holder.tv_hk.setTextColor(Color.rgb(85, 85, 85));
            holder.tv_hk.setBackgroundColor(Color.rgb(255, 255, 255));
            holder.iv_count_bg.setVisibility(View.GONE);
            holder.tv_hk_countdown.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("已过期");
        }
        return view;
    }

    class Listener implements RequestListener<String, GlideDrawable> {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    }

    private class Holder {
        TextView tv_status;
        ImageView iv_hk;
        TextView tv_hk;
        TextView tv_hk_countdown;
        ImageView iv_count_bg;
    }

    /**
     * 倒计时
     */
    class CustomCountDownTimer extends CountDownTimer {
        private TextView receiveView;

        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView receiverView) {
            super(millisInFuture, countDownInterval);
            this.receiveView = receiverView;
        }

        @Override
        public void onFinish() {
            // HKAdapter.super is used in both callbacks to skip the adapter's own
            // notifyDataSetChanged, which would cancel this timer and reset the time from the
            // first item.
            receiveView.setText("00："+"00："+"00："+"00");
            HKAdapter.this.mMillisUntilFinished = 0;
            HKAdapter.super.notifyDataSetChanged();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            HKAdapter.this.mMillisUntilFinished = millisUntilFinished;
            // Every running row shows the one countdown, so the rows shown are drawn again.
            HKAdapter.super.notifyDataSetChanged();
        }

    }

}
