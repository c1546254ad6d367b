package com.raltanor.headportrait.buy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.shop.GoodsItem;

import java.util.ArrayList;

/**
 * The body product's items in the grid, each its image once loaded.
 */
class BodyGoodsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList items;

    BodyGoodsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setImageBitmap(((GoodsItem) items.get(position)).getBitmap());
        return view;
    }
}
