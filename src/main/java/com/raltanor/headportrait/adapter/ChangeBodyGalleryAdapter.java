package com.raltanor.headportrait.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.search.model.BodyItem;

import java.util.ArrayList;

/**
 * The bodies of one category in the body screen's gallery: each body's icon.
 */
public class ChangeBodyGalleryAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList items;

    public ChangeBodyGalleryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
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
        ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
        view.setImageBitmap(BitmapFactory.decodeFile(((BodyItem) items.get(position)).getIcon()));
        return view;
    }
}
