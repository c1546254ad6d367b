package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.search.loader.IconLoader;
import com.raltanor.headportrait.search.model.BodyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The body picker's body icons; the selected body gets a frame.
 */
public class BodyAdapter extends BaseAdapter {

    private final Context context;

    private List<BodyItem> data = new ArrayList<>();

    public BodyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BodyItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowIconImageView icon = (ShowIconImageView) convertView;
        if (icon == null) {
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            icon = new ShowIconImageView(context);
            icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        icon.setBackgroundColor(position == NewChangeBodyActivity.selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        IconLoader.load(icon, data.get(position));
        return icon;
    }
}
