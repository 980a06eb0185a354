/*
 * Shows a grid of GlobalItem cells for one page. newInstance packs the page index and the items
 * into the fragment arguments, and onActivityCreated unpacks them into a list and attaches a
 * GlobalGVAdapter. Tapping a cell opens GlobalBuyItemActivity with that item as the "data" extra.
 * notifyItems refills the same list and refreshes the adapter, so it works only after
 * onActivityCreated has run.
 */
package com.calvadex.yl.shj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.activity.GlobalBuyItemActivity;
import com.calvadex.yl.shj.adapter.GlobalGVAdapter;
import com.calvadex.yl.shj.model.GlobalItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_global_buy)
public class GlobalBuyGVFragment extends BaseFragment {

    private Context context;
    private List<GlobalItem> items;
    private GlobalGVAdapter adapter;
    private Intent intent;

    @ViewInject(R.id.gv_global)
    GridView gv_global;

    private int indexId = 0;


    public GlobalBuyGVFragment() {
    }

    public static GlobalBuyGVFragment newInstance(int index, List<GlobalItem> data) {
        GlobalBuyGVFragment f = new GlobalBuyGVFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        // The list is stored as an Object[] array and converted back element by element in
        // initDataSet.
        args.putSerializable("data", data.toArray());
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

    }

    private void initDataSet() {
        items = new ArrayList<>();

        indexId = getArguments().getInt("index");
        // Each element is cast back to GlobalItem; the list keeps the order of the array passed to
        // newInstance.
        Object[] ojs = (Object[]) getArguments().getSerializable("data");
        for (Object oj : ojs) {
            items.add((GlobalItem) oj);
        }

        adapter = new GlobalGVAdapter(getContext(), items);
        gv_global.setAdapter(adapter);
        gv_global.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes items directly, which matches the adapter as long
                // as both share this list.
                GlobalItem item = items.get(position);
                intent = new Intent(context, GlobalBuyItemActivity.class);
                intent.putExtra("data", item);
                startActivity(intent);
            }
        });
    }

    @Event(value = {})
    private void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Clears and refills the existing list instead of replacing it, because the adapter was built
     * around this same list object.
     */
    public void notifyItems(List<GlobalItem> data) {
        this.items.clear();
        for (GlobalItem item : data) {
            this.items.add(item);
        }
        this.adapter.notifyDataSetChanged();
    }

    public int getIndexId() {
        return indexId;
    }
}
