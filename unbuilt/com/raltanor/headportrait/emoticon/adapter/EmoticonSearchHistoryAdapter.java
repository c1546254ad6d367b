/*
 * Lays out search history entries in pairs, so row position covers entries position*2 and
 * position*2+1. getCount returns rows rather than entries, getView fills both text views, and taps
 * are reported as entry indexes through OnItemClickListener. When the entry count is odd, the last
 * row's second slot is blanked.
 */
package com.raltanor.headportrait.emoticon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.search.db.SearchHistoryBean;

import java.util.ArrayList;

public class EmoticonSearchHistoryAdapter extends BaseAdapter {

    private ArrayList<SearchHistoryBean> historyItems;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // Rounds size/2 up: 5 entries give 2.5 + 0.5 = 3 rows, 4 give 2.5 truncated to 2, and 1
        // gives 1; a null list gives 0.
        return historyItems != null ? (int) ((historyItems.size() / 2f) + 0.5) : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the XML root's layout params are not applied.
            convertView = inflater.inflate(R.layout.emoticon_search_history_item, null);
            holder.setFirstView((TextView) convertView.findViewById(R.id.tv_first_title));
            holder.setSecondView((TextView) convertView.findViewById(R.id.tv_second_title));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // each row shows two history entries
        holder.getFirstView().setText(this.getItemName(historyItems.get(position * 2)));
        holder.getFirstView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the entry index, not the row index; row 1's first view reports 2.
                    itemClickListener.onItemClick(position * 2);
                }
            }
        });
        // The second slot is filled only when an entry exists at position*2 + 1; otherwise its
        // text and listener are cleared so a recycled row does not keep an earlier row's second
        // entry.
        if (this.historyItems.size() > position * 2 + 1) {
            holder.getSecondView().setText(this.getItemName(historyItems.get(position * 2 + 1)));
            holder.getSecondView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position * 2 + 1);
                    }
                }
            });
        } else {
            holder.getSecondView().setText("");
            holder.getSecondView().setOnClickListener(null);
        }
        return convertView;
    }

    private String getItemName(SearchHistoryBean item) {
        return item.getName();
    }

    class ViewHolder {
        private TextView firstView;
        private TextView secondView;

        public TextView getFirstView() {
            return firstView;
        }

        public TextView getSecondView() {
            return secondView;
        }

        public void setFirstView(TextView firstView) {
            this.firstView = firstView;
        }

        public void setSecondView(TextView secondView) {
            this.secondView = secondView;
        }
    }

    /**
     * Receives entry indexes from both slots of every row; taps are ignored while it is null.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
