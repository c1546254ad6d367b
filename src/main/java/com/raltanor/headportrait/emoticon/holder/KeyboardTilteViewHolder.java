/*
 * Keeps one RecyclerView item view with no extra state, built the same way as the other holders
 * here.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class KeyboardTilteViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only same-package code or subclasses can call this constructor.
     */
    protected KeyboardTilteViewHolder(View itemView) {
        super(itemView);
    }
}
