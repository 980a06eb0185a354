/*
 * Lists ProUnderConsItem entries. getView fills the name, status, view count and update time from
 * the item, then rebuilds a strip of square thumbnails, 80 dip on each side, with one thumbnail
 * per picture URL loaded by Glide. Rows are reused through the Holder in each row's tag, and the
 * picture strip is rebuilt from scratch on every call.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.ProUnderConsItem;
import com.calvadex.yl.shj.util.DipPixelUtil;

import java.util.List;

/**
 * Rows of 在建工程: name, progress, views, date and a strip of the project's pictures.
 */
public class ProUnderConstrAdapter extends BaseAdapter {

    /**
     * Kept past construction because each getView call creates ImageViews and starts Glide loads
     * with it.
     */
    private Context context;
    private List<ProUnderConsItem> items;
    private LayoutInflater inflater;

    public ProUnderConstrAdapter(Context context, List<ProUnderConsItem> items, Handler handler) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_pro_under_constr, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_views = (TextView) convertView.findViewById(R.id.tv_views);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ll_pics = (LinearLayout) convertView.findViewById(R.id.ll_pics);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ProUnderConsItem item = items.get(position);
        holder.tv_item_name.setText(item.getItemName());
        holder.tv_status.setText(item.getItemStatus());
        // viewsNum is a String, so setText shows it as text; an int passed here would be read as a
        // resource id.
        holder.tv_views.setText(item.getViewsNum());
        holder.tv_time.setText(item.getUpdateTime());
        // A recycled row drops the pictures of the item it showed before.
        holder.ll_pics.removeAllViews();
        // 80 dip in pixels, for example 120 px at density 1.5; each thumbnail is this wide and
        // this high.
        int size = DipPixelUtil.dip2px(context, 80);
        // An item with no pictures leaves the strip empty; the list is created with the item, so
        // this loop never sees null.
        for (String pic : item.getPics()) {
            ImageView imageView = new ImageView(context);
            // CENTER_CROP fills the square and cuts off what lies outside it, keeping the
            // picture's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ll_pics.addView(imageView, new LinearLayout.LayoutParams(size, size));
            // Each thumbnail is a fresh view, so no earlier load is aimed at it.
            Glide.with(context)
                    .load(pic)
                    .placeholder(R.mipmap.img_pic_onloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        return convertView;
    }

    private class Holder {
        TextView tv_item_name;
        TextView tv_status;
        TextView tv_views;
        TextView tv_time;
        LinearLayout ll_pics;
    }
}
