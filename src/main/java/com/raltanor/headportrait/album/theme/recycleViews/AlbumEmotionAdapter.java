/*
 * Lists GifBean items as AlbumEmotionHolder cards inflated from the cam_cards_page layout. Each
 * bind reads the item at the position, the adapter's select mode, and whether the caller-owned
 * selection vector contains the item. Taps are handed to an optional listener as positions. With
 * stable ids on, RecyclerView can keep and reuse rows across full reloads driven by
 * notifyDataSetChanged.
 */
package com.raltanor.headportrait.album.theme.recycleViews;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.util.GifBean;

import java.util.List;
import java.util.Vector;

public class AlbumEmotionAdapter extends RecyclerView.Adapter {

    public boolean selectMode = false;
    List<GifBean> gifBeans;
    /**
     * The constructor overwrites this with the caller's vector, which stays shared with the
     * caller.
     */
    public Vector<GifBean> selectedItems = new Vector<>();


    public AlbumEmotionAdapter(List<GifBean> cartoonHeadMessageDataList,Vector<GifBean> selectedArtWorks) {
        this.gifBeans = cartoonHeadMessageDataList;
        setHasStableIds(true);
        selectedItems = selectedArtWorks;
    }

    /**
     * Rebinds every row on each call, even when the mode does not change.
     */
    public void setSelectMode(boolean select){
        selectMode = select;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and rebinds; a null list shows no rows.
     */
    public void setGifBeans(List<GifBean> cartoonHeadMessageDataList) {
        this.gifBeans = cartoonHeadMessageDataList;
        notifyDataSetChanged();
    }

    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumEmotionHolder) holder, position);
    }

    public AlbumEmotionHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cam_cards_page, parent, false);
        AlbumEmotionHolder holder = new AlbumEmotionHolder(view);
        return holder;
    }

    /**
     * The listener gets the position captured when this row was bound, read later at tap time.
     */
    public void bindHolder(AlbumEmotionHolder holder, final int position) {
        GifBean data = gifBeans.get(position);
        holder.bind(data, selectMode, selectedItems.contains(data));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifBeans != null ? gifBeans.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the GifBean held at the row, not its position.
        return System.identityHashCode(gifBeans.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
