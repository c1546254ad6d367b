/*
 * Wraps one item view so a RecyclerView adapter can bind and recycle it.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AdvViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected access limits creation to this package and subclasses.
     */
    protected AdvViewHolder(View itemView) {
        super(itemView);
    }
}
