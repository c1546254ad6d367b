/*
 * Holds the views of one grid item for a RecyclerView adapter. The constructor looks up a loading
 * icon, a check mark, four image views, a mask view and an overlay layout by id once, so binding
 * code can reuse them when the holder is recycled. The item layout must contain each id with a
 * matching view type, or the casts fail with a ClassCastException.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.ui.IconLoadingView;

public class GridViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public IconLoadingView loadingView;
    public View checkMark;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public ImageView fourthImage;
    public RelativeLayout overlayLayout;
    /**
     * The constructor never sets this field, so it stays null until binding code assigns it.
     */
    public String itemName;
    public View maskView;

    public GridViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        checkMark = rootView.findViewById(R.id.checkmark);
        // The view under this id must be an IconLoadingView, not a plain ImageView, or this cast
        // throws.
        loadingView = (IconLoadingView) rootView.findViewById(R.id.item_thumbnail);
        firstImage = (ImageView) rootView.findViewById(R.id.mask_container);
        secondImage = (ImageView) rootView.findViewById(R.id.imageView3);
        maskView = rootView.findViewById(R.id.mask_view);
        thirdImage = (ImageView) rootView.findViewById(R.id.mask_container1);
        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.mask_container4);
        fourthImage = (ImageView) rootView.findViewById(R.id.coins_layout);
    }
}
