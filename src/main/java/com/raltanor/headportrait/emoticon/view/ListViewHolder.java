/*
 * Holds the cover image, title and subtitle views of one list row, found once from the inflated
 * row so a RecyclerView adapter can rebind them without searching the layout again.
 */
package com.raltanor.headportrait.emoticon.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;

public class ListViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public CachedImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;

    public ListViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // The cast requires the cover_image view in the row layout to be a CachedImageView, or
        // building the holder throws ClassCastException.
        this.coverImage = (CachedImageView) rootView.findViewById(R.id.cover_image);
        this.titleText = (TextView) rootView.findViewById(R.id.item_title_text);
        this.subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);

    }


}
