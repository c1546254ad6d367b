package com.raltanor.headportrait.set.activity;

import android.view.View;

/**
 * The birthday text: the same date wheels as the birthday row.
 */
class BirthTextClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    BirthTextClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BirthRowClickListener(activity).onClick(v);
    }
}
