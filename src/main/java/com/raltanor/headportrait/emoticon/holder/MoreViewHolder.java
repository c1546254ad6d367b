/*
 * Holds the single more icon (iv_more) of a cell, found once when the holder is created so binding
 * needs no further lookup.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;

public class MoreViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public ImageView moreIcon;

    public MoreViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
    }


}
