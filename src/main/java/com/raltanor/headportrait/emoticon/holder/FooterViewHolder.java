/*
 * Holds the progress bar and message text of a list footer cell, looked up once when the holder is
 * built so an adapter can reuse them on each bind. The two-argument constructor can also make the
 * footer background transparent.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public ProgressBar progressBar;
    public TextView messageText;


    public FooterViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_lfi);
        messageText = (TextView) itemView.findViewById(R.id.msg_txt_lfi);
    }

    public FooterViewHolder(View itemView, boolean t) {
        super(itemView);
        rootView = itemView;
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_lfi);
        messageText = (TextView) itemView.findViewById(R.id.msg_txt_lfi);
        // When t is true, the inflated view must contain llFooter; otherwise the lookup returns
        // null and setBackgroundColor throws a NullPointerException.
        if (t) {
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.llFooter);
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
