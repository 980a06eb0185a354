/*
 * Supplies page views for a ViewPager that cycles through a list of banner items. It maps any page
 * index back onto the list and loads each item's image with Glide. Tapping a page opens
 * WebDetailActivity with that item's name as "title" and its jump address as "url".
 */
package com.calvadex.yl.shj.view.bannerView;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.activity.WebDetailActivity;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<BannerItem> bannerItems;
    private Context context;
    private LayoutInflater inflater;

    public BannerPagerAdapter(Context context, List<BannerItem> bannerItems) {
        this.context = context;
        this.bannerItems = bannerItems;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reporting Integer.MAX_VALUE pages lets the pager keep scrolling forward almost without end.
     * An empty list reports zero pages, so instantiateItem is never asked to divide by a zero
     * size.
     */
    @Override
    public int getCount() {
        // 有数据时返回极大页数,实现循环轮播
        return bannerItems.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // With 3 items, page 301 gives 301 % 3 = 2, the third item. The negative check keeps pos
        // within 0..size-1 if a negative position ever arrives.
        int pos = position % bannerItems.size();
        if (pos < 0) {
            pos += bannerItems.size();
        }
        // A final copy is needed so the click listener below can capture the index.
        final int mPos = pos;

        View imageLayout = inflater.inflate(R.layout.item_banner_view, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailActivity.class);
                intent.putExtra("title", bannerItems.get(mPos).getMyiBannerName());
                intent.putExtra("url", bannerItems.get(mPos).getMyiBannerJumpUrl());
                context.startActivity(intent);
            }
        });

        Glide.with(context).load(bannerItems.get(pos).getMyiBannerImgUrl())
                .placeholder(R.mipmap.img_pic_onloading).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        // The inflated layout itself is the page key, which isViewFromObject compares and
        // destroyItem removes.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

}
