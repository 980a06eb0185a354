/*
 * Adapter for a grid of about-us entries, where each cell is a text view with a shadowed label and
 * its icon drawn above it. Every cell gets the same height: half of the given total height after a
 * 28 dp margin is taken off, so two rows fit into that height.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.AboutUsGVItem;
import com.calvadex.yl.shj.util.DipPixelUtil;

import java.util.List;

public class AboutUsAdapter extends BaseAdapter {
    private List<AboutUsGVItem> aboutUsGVItems;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private int itemHeight = 0;

    public AboutUsAdapter(Context context, List<AboutUsGVItem> aboutUsGVItems,
                          Handler handler,int totalHeight) {
        this.aboutUsGVItems = aboutUsGVItems;
        this.context = context;
        this.handler = handler;
        // For example, a totalHeight of 500 px on a screen where 28 dp is 56 px gives (500 - 56) /
        // 2 = 222 px per cell.
        itemHeight = (totalHeight - DipPixelUtil.dip2px(context, 28)) / 2;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return aboutUsGVItems.size();
    }

    @Override
    public Object getItem(int position) {
        return aboutUsGVItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_about_us_gv, null);
            viewHolder.tv_item = (TextView) convertView
                    .findViewById(R.id.tv_about_us_gv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reapplied on every call so that recycled cells also take itemHeight.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);//高度和宽度
        convertView.setLayoutParams(param);
        AboutUsGVItem aboutUsGVItem = (AboutUsGVItem) getItem(position);
        viewHolder.tv_item.setText(aboutUsGVItem.getName());

        //这种代码将阴影添加到text文字上
        viewHolder.tv_item.setShadowLayer(5, 0.5F, 0.5F, Color.rgb(85, 85, 85));

        Drawable drawable = context.getResources().getDrawable(aboutUsGVItem.getIconId());
        // Bounds must be set before setCompoundDrawables; here the icon keeps its minimum size and
        // sits above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tv_item.setCompoundDrawables(null, drawable, null, null);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_item;
    }

    private void doWithOnComplete(int position) {
        Message message = handler.obtainMessage();
        message.what = position;
        message.sendToTarget();
    }

}
