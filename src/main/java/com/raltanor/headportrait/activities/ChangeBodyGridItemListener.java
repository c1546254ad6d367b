package com.raltanor.headportrait.activities;

import android.view.View;
import android.widget.AdapterView;

import com.raltanor.headportrait.utils.AppConfig;

/**
 * A category tapped in the grid: the gallery shows its bodies, at the one picked last.
 */
class ChangeBodyGridItemListener implements AdapterView.OnItemClickListener {

    private final ChangeBodyActivity activity;

    ChangeBodyGridItemListener(ChangeBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppConfig.currentCategory = position;
        activity.refreshGallery();
        if (position < AppConfig.categorySelections.size()) {
            activity.gallery.setSelection((Integer) AppConfig.categorySelections.get(position));
        }
    }
}
