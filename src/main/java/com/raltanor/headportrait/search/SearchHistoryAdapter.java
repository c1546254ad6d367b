/*
 * Shows search history entries two per list row: getCount halves the entry count, rounding up, and
 * getView fills the left cell with entry position*2 and the right cell with entry position*2+1.
 * When the count is odd, the right cell of the last row is blanked. Clicks report the index into
 * the flat entry list, not the row, to the listener set through the chainable setter. Entries are
 * only appended by addItems, and getItems returns the live list, so changes made through it show
 * on the next redraw.
 */
package com.raltanor.headportrait.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.search.db.SearchHistoryBean;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    /**
     * Flat backing list; row r shows indices 2r and 2r+1.
     */
    private ArrayList<SearchHistoryBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public SearchHistoryAdapter(Activity context) {
        inflater = LayoutInflater.from(context);

    }

    public void addItems(ArrayList<SearchHistoryBean> arrayList) {
        if (arrayList != null) {
            items.addAll(arrayList);
        }
    }

    public ArrayList<SearchHistoryBean> getItems() {
        return items;
    }

    class ViewHolder {
        private TextView firstView;
        private TextView secondView;
    }

    @Override
    public int getCount() {
        // Rounds up for odd counts: 5 entries give 5/2.0 = 2.5, plus 0.5 is 3.0, so 3 rows with
        // one entry in the last; 4 entries give 2.0 + 0.5 = 2.5, truncated to 2 rows.
        return (int) (items.size() / 2.0f + 0.5);
    }

    @Override
    public Object getItem(int i) {
        // Indexes the flat list directly by i, while getView rows each span two entries.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public SearchHistoryAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = null;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.search_result_adapter, null);
            viewHolder.firstView = view.findViewById(R.id.tv);
            viewHolder.secondView = view.findViewById(R.id.tv1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
            view = contentView;
        }
        // position is final so that the click listeners capture the row they were bound for; a
        // recycled view gets fresh listeners on every bind.
        viewHolder.firstView.setText(items.get(position * 2).getName());
        viewHolder.firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position * 2);
                }
            }
        });

        if (items.size() > position * 2 + 1) {
            viewHolder.secondView.setText(items.get(position * 2 + 1).getName());
            viewHolder.secondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position * 2 + 1);
                    }
                }
            });
        } else {
            // Clearing both the text and the listener stops a recycled view from keeping the right
            // entry of the row it showed before.
            viewHolder.secondView.setText("");
            viewHolder.secondView.setOnClickListener(null);
        }
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
