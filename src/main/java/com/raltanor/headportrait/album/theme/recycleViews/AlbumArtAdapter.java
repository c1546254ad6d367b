/*
 * Feeds a RecyclerView grid of ArtWork cards. Each row is inflated from the cam_cards_page layout
 * into an AlbumArtHolder and bound with three things: the item, the current select mode, and
 * whether the caller's selection set contains that item. The caller owns both the list and the
 * selection vector, and the adapter keeps only references to them. It reads them on every bind, so
 * changes appear after a notify call. Clicks go to an optional listener by row position, and
 * stable ids let RecyclerView match rows across full reloads.
 */
package com.raltanor.headportrait.album.theme.recycleViews;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.theme.ArtWork;

import java.util.List;
import java.util.Vector;

public class AlbumArtAdapter extends RecyclerView.Adapter {

    /**
     * When true, every bound card shows its selection badge.
     */
    public boolean selectMode = false;
    List<ArtWork> artWorks;
    /**
     * The constructor replaces this with its vector argument, so membership is tested with equals
     * on the caller's vector.
     */
    public Vector<ArtWork> selectedItems = new Vector<>();


    public AlbumArtAdapter(List<ArtWork> cartoonHeadMessageDataList,Vector<ArtWork> selectedArtWorks) {
        this.artWorks = cartoonHeadMessageDataList;
        selectedItems = selectedArtWorks;
        setHasStableIds(true);
    }

    /**
     * Returns early when the mode is unchanged, so repeated calls do not force a full rebind.
     */
    public void setSelectMode(boolean select){
        if(selectMode == select){
            return;
        }
        selectMode = select;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new list and rebinds all rows; a null list yields zero items.
     */
    public void setArtWorks(List<ArtWork> cartoonHeadMessageDataList) {
        this.artWorks = cartoonHeadMessageDataList;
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
        bindHolder((AlbumArtHolder) holder, position);
    }

    public AlbumArtHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cam_cards_page, parent, false);
        AlbumArtHolder holder = new AlbumArtHolder(view);
        return holder;
    }

    public void bindHolder(AlbumArtHolder holder, final int position) {
        ArtWork data = artWorks.get(position);
        holder.bind(data, selectMode, selectedItems.contains(data));
        // The listener receives the position captured when this row was bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artWorks != null ? artWorks.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the ArtWork object held at the row, not its position.
        return System.identityHashCode(artWorks.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
