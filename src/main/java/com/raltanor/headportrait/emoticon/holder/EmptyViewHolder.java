/*
 * Holds one item view for a RecyclerView row, adding no fields or binding logic.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    /**
     * The superclass constructor stores itemView and throws IllegalArgumentException when it is
     * null.
     */
    protected EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
