package com.raltanor.headportrait.bgManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The items of the type shown: an item's icon (its name where it has none, as the anim items), dimmed
 * while it is locked.
 */
class BgManagerGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList items;
    private final ArrayList bitmaps;

    BgManagerGridAdapter(Context context, ArrayList items, ArrayList bitmaps) {
        this.context = context;
        this.items = items;
        this.bitmaps = bitmaps;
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
        BgManagerItemData item = (BgManagerItemData) items.get(position);
        Bitmap bitmap = position < bitmaps.size() ? (Bitmap) bitmaps.get(position) : null;
        View view;
        if (bitmap == null) {
            TextView text = new TextView(context);
            text.setText(item.getName());
            view = text;
        } else {
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            view = image;
        }
        view.setAlpha("1".equals(item.getUnlockState()) ? 1f : 0.4f);
        return view;
    }
}
