/*
 * Binds AlbumResourceMessage items into a RecyclerView grid using AlbumCartoonHolder rows inflated
 * from cam_cards_page. Each bind passes the item, the adapter-wide select mode and whether the
 * caller's selection vector contains the item. Toggling a selection therefore needs a notify call
 * from the caller before the badges repaint. Both the list and the vector are the caller's
 * objects, held by reference. Taps go to an optional listener as row positions, and stable ids
 * come from object identity.
 */
package com.raltanor.headportrait.album.theme.recycleViews;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumResourceMessage;

import java.util.List;
import java.util.Vector;

public class AlbumCartoonAdapter extends RecyclerView.Adapter {

    /**
     * Read on each bind; changing it through setSelectMode rebinds all rows.
     */
    public boolean selectMode = false;
    List<AlbumResourceMessage> albumResources;
    /**
     * The constructor replaces this with the caller's vector; contains relies on the element's
     * equals.
     */
    public Vector<AlbumResourceMessage> selectedItems = new Vector<>();


    public AlbumCartoonAdapter(List<AlbumResourceMessage> cartoonHeadMessageDataList,Vector<AlbumResourceMessage> selectedArtWorks) {
        this.albumResources = cartoonHeadMessageDataList;
        selectedItems = selectedArtWorks;
        setHasStableIds(true);
    }

    /**
     * Does nothing when the mode already matches.
     */
    public void setSelectMode(boolean select){
        if(selectMode == select){
            return;
        }
        selectMode = select;
        notifyDataSetChanged();
    }

    /**
     * Rows rebind from the new list; null counts as empty.
     */
    public void setAlbumResources(List<AlbumResourceMessage> cartoonHeadMessageDataList) {
        this.albumResources = cartoonHeadMessageDataList;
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
        bindHolder((AlbumCartoonHolder) holder, position);
    }

    public AlbumCartoonHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cam_cards_page, parent, false);
        AlbumCartoonHolder holder = new AlbumCartoonHolder(view);
        return holder;
    }

    /**
     * The click handler is set on every bind, replacing the one from the holder's previous item,
     * and reports the position this bind received.
     */
    public void bindHolder(AlbumCartoonHolder holder, final int position) {
        AlbumResourceMessage data = albumResources.get(position);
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
        return albumResources != null ? albumResources.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the AlbumResourceMessage held at the row, not its position.
        return System.identityHashCode(albumResources.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
