package com.raltanor.headportrait.set.activity;

import android.view.View;

/**
 * The age row: the same date wheels as the birthday row.
 */
class AgeClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    AgeClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BirthRowClickListener(activity).onClick(v);
    }
}
