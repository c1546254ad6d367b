/*
 * Feeds the collection list: it inflates collect_listview_item rows, caches their views in a
 * holder and sends taps on each row's extra image to the CollectListener given at construction.
 * setList swaps in the record list.
 */
package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.util.db.CollectRecord;
import com.raltanor.headportrait.set.listener.CollectListener;

import java.util.ArrayList;

/**
 * 我的收藏adapter
 */
public class CollectAdapter extends BaseAdapter {

    public Context mContext;
    CollectListener collectListener;
    /**
     * Replaced as a whole by setList, which keeps the list object the caller passed rather than a
     * copy.
     */
    public ArrayList<CollectRecord> Items = new ArrayList<CollectRecord>();

    public CollectAdapter(Context context, CollectListener collectListener) {
        this.mContext = context;
        this.collectListener = collectListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return 20;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A new row is inflated and its six views looked up once, then stored as the row's tag;
        // recycled rows take the holder back from getTag().
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.collect_listview_item, null);

            holder.c_production_image = (ImageView) convertView.findViewById(R.id.c_production_image);
            holder.c_production_name = (TextView) convertView.findViewById(R.id.c_production_name);
            holder.c_tip = (TextView) convertView.findViewById(R.id.c_tip);
            holder.c_production_description = (TextView) convertView.findViewById(R.id.c_production_description);
            holder.c_production_price = (TextView) convertView.findViewById(R.id.c_production_price);
            holder.c_other = (ImageView) convertView.findViewById(R.id.c_other);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Set on every bind, recycled rows included, and it replaces the previous listener. The
        // null check lets the adapter run without a CollectListener.
        holder.c_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    collectListener.other();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only when the row is first inflated.
     */
    class viewHolder {
        public ImageView c_production_image;
        public TextView c_production_name;
        public TextView c_tip;
        public TextView c_production_description;
        public TextView c_production_price;
        public ImageView c_other;
    }

    public void setList(ArrayList<CollectRecord> items) {
        Items = items;
    }
}
