package com.raltanor.headportrait.imagescan;

import android.view.View;
import android.widget.AdapterView;

/** A tapped picture is checked, or unchecked when it was. */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

    private final ShowImageActivity activity;

    ImageItemClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.toggle(position);
    }
}
