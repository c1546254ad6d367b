/*
 * Holds a RecyclerView footer row and keeps its load-more ProgressBar, found once in the
 * constructor so binding code can show or hide it without another lookup.
 */
package com.raltanor.headportrait.emoticon.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public ProgressBar progressBar;

    public FooterViewHolder(View view) {
        super(view);
        this.view = view;
        progressBar = ((ProgressBar) this.view.findViewById(R.id.emoticon_load_more_progress));
    }
}
