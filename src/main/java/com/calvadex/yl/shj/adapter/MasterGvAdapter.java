/*
 * Adapter for the home grid. Each cell is a text view with a shadowed label, an icon above it
 * sized to fit the cell, and an optional "new" badge. Cells are half of the given total height
 * tall. Clicks pass through a guard shared by all cells and reach the given Handler 200 ms after
 * the tap, as a Message whose what is the position.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.HomeGVItem;
import com.calvadex.yl.shj.util.DipPixelUtil;

import java.util.List;

public class MasterGvAdapter extends BaseAdapter {
    private List<HomeGVItem> masterItems;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private int totalHeight = 0;//总的高度,在构造函数中赋值
    private int iconHeight = 0;//图标的高度
    private boolean isItemClick = false;//点击保护,500ms内的重复点击被忽略

    public MasterGvAdapter(Context context, List<HomeGVItem> masterItems, Handler handler, int totalHeight) {
        this.masterItems = masterItems;
        this.context = context;
        this.handler = handler;
        this.totalHeight = totalHeight;
        // Half the cell height minus 32 dp: for example, a totalHeight of 600 px where 32 dp is 64
        // px gives 300 - 64 = 236 px.
        iconHeight = totalHeight / 2 - DipPixelUtil.dip2px(context, 32);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return masterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return masterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_master_gv, null);
            viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            viewHolder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeGVItem homeGVItem = (HomeGVItem) getItem(position);
        // 只在视图还没有布局参数时设置高度
        if (convertView.getLayoutParams() == null) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, totalHeight / 2);//高度和宽度
            convertView.setLayoutParams(param);
        }
        //设置tv的图标
        Drawable drawable = context.getResources().getDrawable(homeGVItem.getDrawableId());
        int iconWidth = drawable.getMinimumWidth();
        // The icon is drawn square, with a side equal to the smaller of its minimum width and
        // iconHeight, so a large icon shrinks to fit while a small one keeps its size.
        iconWidth = iconHeight > iconWidth ? iconWidth : iconHeight;
        drawable.setBounds(0, 0, iconWidth, iconWidth);
        viewHolder.tv_item.setCompoundDrawables(null, drawable, null, null);
        //设置文字
        viewHolder.tv_item.setText(homeGVItem.getName());
        //这种代码将阴影添加到text文字上
        viewHolder.tv_item.setShadowLayer(5, 0.5F, 0.5F, Color.rgb(85, 85, 85));
        //设置是不是显示new
        if (homeGVItem.isNew()) {
            viewHolder.iv_new.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_new.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isItemClick is shared by all cells, so every tap in the grid is ignored for 500
                // ms after an accepted tap. The message goes out at 200 ms, inside that window.
                if (!isItemClick) {
                    isItemClick = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doWithOnComplete(position);
                        }
                    }, 200);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isItemClick = false;
                        }
                    }, 500);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item;
        ImageView iv_new;
    }

    /**
     * The handler's target receives the position in what, and both delayed runnables also run on
     * the handler's looper.
     */
    private void doWithOnComplete(int position) {
        Message message = handler.obtainMessage();
        message.what = position;
        message.sendToTarget();
    }

}
