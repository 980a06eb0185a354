/*
 * Shows a list of ProductItem rows, each with an image, a name and a notice, and reuses row views
 * by storing a Holder in each view's tag. Tapping a row's detail text does not act here: it sends
 * a Message holding the row position in arg1 to the Handler given to the constructor, and that
 * handler decides what happens. The list is kept by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.ProductItem;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private Context context;
    private List<ProductItem> items;
    private LayoutInflater inflater;

    private Handler mHandler;

    public ProductAdapter(Context context, List<ProductItem> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.mHandler = handler;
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
        // Every row reports id 0, so the position is what identifies an item, as in the click
        // message.
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated and looked up only when there is no recycled view; later calls read
        // the cached Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_product, null);
            holder.tv_product = (TextView) convertView.findViewById(R.id.tv_product);
            holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ProductItem item = items.get(position);

        // The placeholder shows until the image arrives, and DiskCacheStrategy.ALL lets Glide
        // cache the downloaded image on disk.
        Glide.with(context)
                .load(item.getItemImgUrl())
                .placeholder(R.mipmap.img_pic_onloading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_product);
        holder.tv_product.setText(item.getItemName());
        holder.tv_notice.setText(item.getItemNotice());
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage returns a pooled Message already aimed at mHandler, and
                // sendToTarget queues it on that handler's thread; for example, tapping the third
                // row sends arg1 = 2.
                Message msg = mHandler.obtainMessage();
                msg.arg1 = position;
                msg.sendToTarget();
            }
        });
        return convertView;
    }

    private class Holder {
        TextView tv_notice;
        TextView tv_product;
        TextView tv_detail;
        ImageView iv_product;
    }

}
