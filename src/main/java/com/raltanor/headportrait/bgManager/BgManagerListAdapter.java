package com.raltanor.headportrait.bgManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The type list: each type's icon beside its name.
 */
class BgManagerListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList entries;

    BgManagerListAdapter(Context context, ArrayList entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        BgManagerEntry entry = (BgManagerEntry) entries.get(position);
        view.setText(entry.getName());
        view.setCompoundDrawablesWithIntrinsicBounds(entry.getIcon() == null ? null
                : new android.graphics.drawable.BitmapDrawable(context.getResources(), entry.getIcon()), null, null, null);
        return view;
    }
}
