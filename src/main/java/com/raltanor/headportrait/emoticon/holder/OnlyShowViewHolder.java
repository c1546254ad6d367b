/*
 * Keeps only the item view; no child views are looked up, so nothing inside the row is bound.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OnlyShowViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;


    public OnlyShowViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }
}
