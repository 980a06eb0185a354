/*
 * Fills a grid with one image per GlobalItem: getView uses the root of item_global_gv as the
 * ImageView and has Glide load the item's image URL into it, showing the loading picture until the
 * image arrives.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.GlobalItem;

import java.util.List;

/**
 * Cells of one 全球购 page: each item's image.
 */
public class GlobalGVAdapter extends BaseAdapter {

    private Context context;
    private List<GlobalItem> items;
    private LayoutInflater inflater;

    public GlobalGVAdapter(Context context, List<GlobalItem> items) {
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
        // Only new cells are inflated; a recycled cell is reused as it is and receives the new
        // item's image.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_global_gv, null);
        }
        // Glide replaces any load still running for the reused view with this one, and ALL keeps
        // both the source and the resized image in the disk cache.
        Glide.with(context)
                .load(items.get(position).getImgUrl())
                .placeholder(R.mipmap.img_pic_onloading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) convertView);
        return convertView;
    }
}
