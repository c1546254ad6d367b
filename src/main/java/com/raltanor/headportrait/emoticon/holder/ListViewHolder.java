/*
 * Holds the icon, title and action button of a list row, looked up once from the inflated view so
 * an adapter can bind each reused row without searching its children again.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;

public class ListViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public CachedImageView cachedImage;
    public TextView titleText;
    public Button actionButton;

    public ListViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        cachedImage = (CachedImageView) itemView.findViewById(R.id.iv_icon_cm);
        titleText = (TextView) itemView.findViewById(R.id.tv_title_cm);
        actionButton = (Button) itemView.findViewById(R.id.tv_button_cm);
    }
}
