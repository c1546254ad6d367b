package com.raltanor.headportrait.set.activity;

import android.view.View;

/**
 * The gender icons' row: the same gender wheel as the gender row.
 */
class GenderIconClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    GenderIconClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new GenderClickListener(activity).onClick(v);
    }
}
