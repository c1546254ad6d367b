package com.raltanor.headportrait.createavatar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.createavatar.AlbumUserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the album user search: each user's name, in the order of the list last set.
 */
public class AlbumSearchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<AlbumUserItem> items = new ArrayList<>();

    public AlbumSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<AlbumUserItem> items) {
        this.items = items == null ? new ArrayList<AlbumUserItem>() : items;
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
            convertView = inflater.inflate(R.layout.album_list_cell, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.album_title)).setText(items.get(position).name);
        return convertView;
    }
}
