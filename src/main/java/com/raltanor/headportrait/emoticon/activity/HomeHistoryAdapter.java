/*
 * Lists up to four of the user's recent search words in a RecyclerView. The words come from
 * EmoticonRequestManager on construction and on each freshDatas call. Tapping a row passes its
 * word to the registered listener. Every row except the last shows a divider line.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.search.db.SearchHistoryBean;
import com.raltanor.headportrait.emoticon.operate.EmoticonRequestManager;

import java.util.ArrayList;

/**
 * search 界面的  展示用户最近搜索的
 */
public class HomeHistoryAdapter extends RecyclerView.Adapter<HomeHistoryAdapter.HistoryViewHolder> {
    private ArrayList<SearchHistoryBean> beans = new ArrayList<>();
    private EmoticonRequestManager controller;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Upper bound on the rows shown.
     */
    public static final int MaxHistoryCount = 4;

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView tv;
        View line;
        public HistoryViewHolder(View view) {
            super(view);
            this.mView = view;
            tv = view.findViewById(R.id.text);
            line = view.findViewById(R.id.line);
        }
    }

    public HomeHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.controller = EmoticonRequestManager.instance();
        freshDatas();
    }

    public void freshDatas() {
        ArrayList<SearchHistoryBean> list = controller.getSearchHistoryEmoticon();
        beans.clear();
        // Keeps the first four entries in the order the manager returns them. For six stored
        // words, indices 0 to 3 are shown. An empty list leaves no rows.
        for (int i = 0; i < list.size(); i++) {
            if (i < MaxHistoryCount) {
                beans.add(list.get(i));
            }
        }
        // Rebinds every row, so click listeners pick up the new positions.
        notifyDataSetChanged();
    }

    public ArrayList<SearchHistoryBean> getBeans() {
        return beans;
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is refreshed.
        return position;
    }

    public Object getItem(int position) {
        return beans.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_home_history_tv, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        holder.tv.setText(beans.get(position).getName());
        // Only the last row hides its divider. A single row shows none.
        holder.line.setVisibility(position == beans.size() - 1 ? View.GONE : View.VISIBLE);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing. The position is captured when the row is
                // bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(beans.get(position).getName());
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

}
