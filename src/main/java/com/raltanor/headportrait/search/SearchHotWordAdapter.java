/*
 * Lays out hot search words two per row, reading each cell's text from the entity's content field.
 * The EntryType chosen at construction picks between two row layouts, and both are looked up by
 * the same tv and tv1 ids. setHotWords replaces the list as a whole, and a null list gives zero
 * rows. As in the history list, clicks report the flat index 2*row or 2*row+1 to the listener.
 */
package com.raltanor.headportrait.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.datas.entities.local.HotWordEntity;
import com.raltanor.headportrait.R;

import java.util.List;

public class SearchHotWordAdapter extends BaseAdapter {
    public enum EntryType {
        emoticon,
        comic;
    }

    private Activity activity;
    /**
     * The default is replaced by the constructor argument, and no setter changes it afterwards, so
     * every row of one adapter uses the same layout.
     */
    private EntryType entryType = EntryType.comic;
    private List<HotWordEntity> hotWords;
    private OnItemClickListener listener;

    public SearchHotWordAdapter(Activity context, EntryType entryType) {
        this.activity = context;
        this.entryType = entryType;
    }

    public void setHotWords(List<HotWordEntity> hotWords) {
        this.hotWords = hotWords;
    }

    public List<HotWordEntity> getHotWords() {
        return hotWords;
    }

    class ViewHolder {
        private TextView firstView;
        private TextView secondView;
    }

    @Override
    public int getCount() {
        if (hotWords != null) {
            // Same round-up halving: 7 words give 3.5 + 0.5 = 4 rows, the last holding only the
            // seventh word.
            return (int) (hotWords.size() / 2.0f + 0.5);
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Indexes the flat word list by i, not by row.
        return hotWords.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public SearchHotWordAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = null;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            // The inflater is only needed when no view is offered for reuse, so it is fetched here
            // rather than kept in a field.
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Only comic picks the search result layout; any other value, null included, falls to
            // the emoticon layout.
            if (entryType == EntryType.comic) {
                view = inflater.inflate(R.layout.search_result_adapter, null);
            } else {
                view = inflater.inflate(R.layout.emoticon_hot_search_adapter, null);
            }
            viewHolder.firstView = view.findViewById(R.id.tv);
            viewHolder.secondView = view.findViewById(R.id.tv1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
            view = contentView;
        }
        viewHolder.firstView.setText(getContentText(hotWords.get(position * 2)));
        viewHolder.firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position * 2);
                }
            }
        });

        // With an odd word count, the last row has no second word, so the right cell is emptied
        // and made unclickable.
        if (hotWords.size() > position * 2 + 1) {
            viewHolder.secondView.setText(getContentText(hotWords.get(position * 2 + 1)));
            viewHolder.secondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position * 2 + 1);
                    }
                }
            });
        } else {
            viewHolder.secondView.setText("");
            viewHolder.secondView.setOnClickListener(null);
        }
        return view;
    }

    private String getContentText(HotWordEntity hotWordEntity) {
        // Cell text is the content field as stored, with no formatting.
        return hotWordEntity.content;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
