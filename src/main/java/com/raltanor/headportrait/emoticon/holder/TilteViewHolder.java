/*
 * Caches the views of a section title row: divider, arrow, title, subtitle, more text and a
 * countdown. The more text starts hidden, and the countdown view is found inside its own container
 * layout.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.view.countdownview.CountDownView;

public class TilteViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public View dividerView;
    public ImageView arrowImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView moreText;
    public CountDownView countDownView;
    public RelativeLayout countDownLayout;

    public TilteViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        dividerView = itemView.findViewById(R.id.title);
        arrowImage = (ImageView) itemView.findViewById(R.id.arrow);
        titleText = (TextView) itemView.findViewById(R.id.tv_cm01);
        subtitleText = (TextView) itemView.findViewById(R.id.tv_store);
        moreText = (TextView) itemView.findViewById(R.id.tv_more_cm);
        // Each new holder begins with the more text gone. Any bind that needs it must set it
        // visible, and a reused holder keeps whatever state the last bind left.
        moreText.setVisibility(View.GONE);
        countDownLayout = (RelativeLayout) itemView.findViewById(R.id.cdv_tilte);
        // The lookup searches only within cdv_tilte. cv_charge_shop must therefore be a descendant
        // of that layout, and cdv_tilte must exist or this call throws.
        countDownView = (CountDownView) countDownLayout.findViewById(R.id.cv_charge_shop);
    }

}
