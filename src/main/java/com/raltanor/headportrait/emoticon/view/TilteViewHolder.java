/*
 * Holds the single title TextView of a header row, found once when the holder is built so a
 * RecyclerView adapter can rebind it cheaply.
 */
package com.raltanor.headportrait.emoticon.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class TilteViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public TextView titleText;


    public TilteViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        this.titleText = (TextView) rootView.findViewById(R.id.title);

    }


}
