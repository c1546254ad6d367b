package com.raltanor.headportrait.activities;

import android.view.View;
import android.widget.AdapterView;

import com.raltanor.headportrait.utils.AppConfig;

/**
 * A body picked in the gallery of the first category (index 0): it becomes that category's pick.
 */
class ChangeBodyFirstItemListener implements AdapterView.OnItemClickListener {

    private final ChangeBodyActivity activity;

    ChangeBodyFirstItemListener(ChangeBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        while (AppConfig.categorySelections.size() <= 0) {
            AppConfig.categorySelections.add(0);
        }
        AppConfig.categorySelections.set(0, position);
    }
}
