/*
 * Lists QaItem entries as rows of question above answer, read from the list passed in; getView
 * reuses a recycled row through the Holder in its tag and rewrites only the two texts.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.QaItem;

import java.util.List;

/**
 * Rows of 常见问题: the question above its answer.
 */
public class QaNormalAdapter extends BaseAdapter {

    /**
     * Held by reference; after this list is edited, notifyDataSetChanged makes the list redraw.
     */
    private List<QaItem> items;
    private LayoutInflater inflater;

    public QaNormalAdapter(Context context, List<QaItem> items) {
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
            // Inflated without a parent, so the root layout params of item_qa are dropped and the
            // list gives the row default ones.
            convertView = inflater.inflate(R.layout.item_qa, null);
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            // The Holder set as the tag when the row was built gives back both text views without
            // new lookups.
            holder = (Holder) convertView.getTag();
        }
        QaItem item = items.get(position);
        holder.tv_question.setText(item.getQuestion());
        holder.tv_answer.setText(item.getAnswer());
        return convertView;
    }

    private class Holder {
        TextView tv_question;
        TextView tv_answer;
    }
}
