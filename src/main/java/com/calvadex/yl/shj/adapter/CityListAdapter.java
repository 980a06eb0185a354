/*
 * Feeds a sticky-header list from the City list given to the constructor. getView shows each
 * city's name and a mark when it is selected, and reuses rows through a ViewHolder. getHeaderId
 * groups rows by the city's type, and getHeaderView titles each group from that id.
 */
package com.calvadex.yl.shj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.City;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Cities under two headers: the located entry (type 0) and the listed cities (type 1). The
 * selected city carries a mark; each row's progress_loading bar stays hidden until
 * CitySelActivity fades it in.
 */
public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Held by reference, so edits the caller makes to this list show once notifyDataSetChanged is
     * called.
     */
    private List<City> cities;
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<City> cities) {
        this.cities = cities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a row's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated against the parent but not attached, so the root layout params of item_city
        // apply; the holder keeps both lookups for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city, parent, false);
            holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = cities.get(position);
        holder.tv_city_name.setText(city.getCityName());
        // INVISIBLE keeps the mark's space, unlike GONE, so names line up whether a city is
        // selected or not.
        holder.iv_selected.setVisibility(city.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header layout's root is itself a TextView; header id 0 reads 定位城市 (located city),
        // and any other id reads 全部城市 (all cities).
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_header, parent, false);
        }
        ((TextView) convertView).setText(getHeaderId(position) == 0 ? "定位城市" : "全部城市");
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The city's type, 0 or 1, becomes the header id, so neighbouring rows of the same type
        // share one header.
        return cities.get(position).getType();
    }

    private class ViewHolder {
        TextView tv_city_name;
        ImageView iv_selected;
    }
}
