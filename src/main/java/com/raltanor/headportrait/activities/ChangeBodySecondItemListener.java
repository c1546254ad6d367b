package com.raltanor.headportrait.activities;

import android.view.View;
import android.widget.AdapterView;

import com.raltanor.headportrait.utils.AppConfig;

/**
 * A body picked in the gallery of the second category (index 1): it becomes that category's pick.
 */
class ChangeBodySecondItemListener implements AdapterView.OnItemClickListener {

    private final ChangeBodyActivity activity;

    ChangeBodySecondItemListener(ChangeBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        while (AppConfig.categorySelections.size() <= 1) {
            AppConfig.categorySelections.add(0);
        }
        AppConfig.categorySelections.set(1, position);
    }
}
