/*
 * Holds the CartoonSayView found by csv_emotion. The generic return type of findViewById lets the
 * assignment compile without a cast.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.keyboard.view.CartoonSayView;

public class CartoonSayViewHolder extends RecyclerView.ViewHolder {
    public CartoonSayView cartoonSayView;
    public CartoonSayViewHolder(View itemView) {
        super(itemView);
        cartoonSayView= itemView.findViewById(R.id.csv_emotion);
    }
}
