/*
 * Adapts a list of ViewInfo share entries to rows of the comic_share_tips layout, each with an
 * icon and a label. getView reuses recycled rows through a ViewHolder kept in the view's tag, so
 * the three child views are looked up once per inflated row. Each row reads ViewInfo.getIndex as a
 * drawable resource id and getLabel as its text.
 */
package com.raltanor.headportrait.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import java.util.ArrayList;

public class EmoticonListViewAdapter extends BaseAdapter {
    /**
     * Package-visible so code in the same package can fill it; a null list gives a count of zero.
     */
    ArrayList<ViewInfo> items;
    private Context context;

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else
            return 0;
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
        ImageView iconView;
        ImageView modouIconView;
        TextView textView;
        ViewHolder viewHolder;
        View view;
        // Only new rows are inflated; a recycled row must carry a ViewHolder from this adapter in
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_share_tips, null);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_share);
            viewHolder.modouIconView = (ImageView) view.findViewById(R.id.iv_share_modou);
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_share);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        iconView = viewHolder.iconView;
        textView = viewHolder.textView;
        modouIconView = viewHolder.modouIconView;
        iconView.setImageResource(items.get(position).getIndex());
        textView.setText(items.get(position).getLabel());
        // Hidden on every row, including recycled ones, so it never shows.
        modouIconView.setVisibility(View.GONE);
        return view;
    }

    class ViewHolder {
        ImageView iconView;
        TextView textView;
        ImageView modouIconView;
    }
}
