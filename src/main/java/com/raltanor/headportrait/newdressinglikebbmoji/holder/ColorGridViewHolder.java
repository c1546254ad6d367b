/*
 * Holds the views of one color grid item for a RecyclerView adapter. The constructor looks up the
 * check mark and three image views by id once, so binding code can reuse them each time the holder
 * is recycled. The item layout must contain all four ids, or the casts and lookups leave fields
 * null.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;

public class ColorGridViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public View checkMark;

    public ColorGridViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        checkMark = rootView.findViewById(R.id.checkmark);
        firstImage = (ImageView) rootView.findViewById(R.id.item_thumbnail);
        secondImage = (ImageView) rootView.findViewById(R.id.mask_container);
        thirdImage = (ImageView) rootView.findViewById(R.id.imageView3);
    }
}
