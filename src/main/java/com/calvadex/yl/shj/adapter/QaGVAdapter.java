/*
 * Shows every QaCategoryItem except the first as cells holding the item's content text. The
 * adapter shifts positions by one, so cell positions never reach index 0 of the list.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.QaCategoryItem;

import java.util.List;

public class QaGVAdapter extends BaseAdapter {

    private Context context;

    private List<QaCategoryItem> homeItems;
    private LayoutInflater inflater;

    public QaGVAdapter(Context context, List<QaCategoryItem> data) {
        this.context = context;
        this.homeItems = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Skips the first entry: a list of 5 gives 4 cells, and an empty list gives 0.
        return homeItems.size() > 0 ? homeItems.size() - 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Cell 0 maps to list index 1, cell 3 to index 4; on an empty list this returns null, but
        // getCount is then 0, so no cell asks for it.
        return homeItems.size() > 0 ? homeItems.get(position + 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_qa_gv, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QaCategoryItem item = (QaCategoryItem) getItem(position);
        holder.tv_item_name.setText(item.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_name;
    }

}
