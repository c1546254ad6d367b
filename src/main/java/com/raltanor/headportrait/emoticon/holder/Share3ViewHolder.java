/*
 * Holds a share cell's icon (iv_icon_cb_3) and its label (fontTextView), looked up once so an
 * adapter can rebind them whenever the holder is reused.
 */
package com.raltanor.headportrait.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;

public class Share3ViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public ImageView iconImage;
    public TextView labelText;

    public Share3ViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        iconImage = (ImageView) itemView.findViewById(R.id.iv_icon_cb_3);
        labelText = (TextView) itemView.findViewById(R.id.fontTextView);
    }


}
