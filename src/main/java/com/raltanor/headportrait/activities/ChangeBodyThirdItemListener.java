package com.raltanor.headportrait.activities;

import android.view.View;
import android.widget.AdapterView;

import com.raltanor.headportrait.utils.AppConfig;

/**
 * A body picked in the gallery of the third category (index 2): it becomes that category's pick.
 */
class ChangeBodyThirdItemListener implements AdapterView.OnItemClickListener {

    private final ChangeBodyActivity activity;

    ChangeBodyThirdItemListener(ChangeBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        while (AppConfig.categorySelections.size() <= 2) {
            AppConfig.categorySelections.add(0);
        }
        AppConfig.categorySelections.set(2, position);
    }
}
