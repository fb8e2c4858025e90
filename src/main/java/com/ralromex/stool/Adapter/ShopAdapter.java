/*
 * Feeds a ListView from a list of ShopMessage, one shop_item row per entry with name, user,
 * address, coordinates and add time. It keeps the caller's list, not a copy, so the rows follow
 * whatever that list holds.
 */
package com.ralromex.stool.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralromex.stool.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    private List<ShopMessage> list;

    public ShopAdapter(Context context, List<ShopMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated rows are reused through convertView, so every field below is set again on
            // each call.
            convertView = View.inflate(context, R.layout.shop_item, null);
        }
        ShopMessage p = list.get(position);
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(p.getShopname());
        ((TextView) convertView.findViewById(R.id.shop_user)).setText(p.getUsername());
        ((TextView) convertView.findViewById(R.id.shop_address)).setText(p.getAddress());
        ((TextView) convertView.findViewById(R.id.shop_location)).setText(p.getLongitude() + "," + p.getLatitude());
        ((TextView) convertView.findViewById(R.id.shop_addtime)).setText(p.getAddtime());
        return convertView;
    }
}
