/*
 * Shows DynamicsItem entries as rows of title and date, read straight from the list given to the
 * constructor; getView reuses recycled rows through a Holder stored in each row's tag.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.DynamicsItem;

import java.util.List;

/**
 * Rows of 企业动态: the title and its date.
 */
public class DynamicsAdapter extends BaseAdapter {

    /**
     * Held by reference; the rows follow edits to this list after notifyDataSetChanged.
     */
    private List<DynamicsItem> items;
    private LayoutInflater inflater;

    public DynamicsAdapter(Context context, List<DynamicsItem> items, Handler handler) {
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
        // A new row is inflated with no parent, and its two text views are looked up once and kept
        // in the Holder set as the row's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_dynamics, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its Holder back, so no findViewById call is repeated.
            holder = (Holder) convertView.getTag();
        }
        DynamicsItem item = items.get(position);
        holder.tv_item_name.setText(item.getItemName());
        // The date string is shown exactly as the item holds it.
        holder.tv_item_time.setText(item.getItemTime());
        return convertView;
    }

    private class Holder {
        TextView tv_item_name;
        TextView tv_item_time;
    }
}
