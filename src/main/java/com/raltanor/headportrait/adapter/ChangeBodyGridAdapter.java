package com.raltanor.headportrait.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.newbgmanager.BgManagerInfo;

import java.util.ArrayList;

/**
 * The body screen's categories: each category's name.
 */
public class ChangeBodyGridAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList categories = new ArrayList();

    public ChangeBodyGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setText(((BgManagerInfo) categories.get(position)).getName());
        return view;
    }
}
