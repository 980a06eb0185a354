/*
 * Shows one LbzPlusItem as a card, with the image sized to 82% of the screen width, the item name
 * below it and the image loaded by Glide. The item arrives through the fragment arguments from
 * newInstance. Tapping the image opens WebDetailActivity with the item's name and jump URL.
 */
package com.calvadex.yl.shj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.activity.WebDetailActivity;
import com.calvadex.yl.shj.model.LbzPlusItem;
import com.calvadex.yl.shj.util.DeviceUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_lbz_plus)
public class LbzPlusFragment extends BaseFragment {

    private Context context;
    private Intent intent;

    private LbzPlusItem item;

    @ViewInject(R.id.iv_lbz_plus)
    ImageView iv_lbz_plus;
    @ViewInject(R.id.tv_item_name)
    TextView tv_item_name;

    public static LbzPlusFragment newInstance(int index, LbzPlusItem item) {
        LbzPlusFragment f = new LbzPlusFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("data", item);
        f.setArguments(args);

        return f;
    }

    public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();

        initViews();
        initDataSet();
    }

    private void initViews() {

        ViewGroup.LayoutParams lp = iv_lbz_plus.getLayoutParams();
        // The float product is cut to an int; on a screen 1080 px wide, 1080 * 0.82 = 885.6 gives
        // 885 px.
        lp.width = (int) ( DeviceUtil.getScreenWidth(context) * 0.82f);
        iv_lbz_plus.setLayoutParams(lp);
    }

    private void initDataSet() {
        // The item is cached in the field because onClick needs it later to build the web intent.
        item = (LbzPlusItem) getArguments().getSerializable("data");

        tv_item_name.setText(item.getItemName());

        // A white colour resource stands in for the image until Glide has loaded it.
        Glide.with(context)
                .load(item.getImgUrl())
                .placeholder(R.color.rgb_255_255_255)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_lbz_plus);

    }

    /**
     * xUtils binds this method as the image's click listener during injection.
     */
    @Event(value = R.id.iv_lbz_plus)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_lbz_plus:
                jump2Web(item.getItemName(), item.getJumpUrl());
                break;
            default:
                break;
        }
    }

    private void jump2Web(String title, String uri) {
        intent = new Intent(context, WebDetailActivity.class);
        // WebDetailActivity reads the "title" and "url" extras under these keys.
        intent.putExtra("title", title);
        intent.putExtra("url", uri);
        startActivity(intent);
    }
}
