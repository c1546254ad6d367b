package com.raltanor.headportrait.newbgmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.ArrayList;

/**
 * The warehouse's grid: each package's picture (once loaded) and name.
 */
public class WarehouseAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    ArrayList items;
    final String ownerTag;

    public WarehouseAdapter(Context context, ArrayList items, String ownerTag) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.ownerTag = ownerTag;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.warehouse_item, parent, false);
        }
        BgManagerInfo info = (BgManagerInfo) items.get(position);
        ((ImageView) convertView.findViewById(R.id.warehouse_item_image)).setImageBitmap(info.getBitmap());
        ((TextView) convertView.findViewById(R.id.warehouse_item_name)).setText(info.getName());
        return convertView;
    }
}
