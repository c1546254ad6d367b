package com.raltanor.headportrait.set.activity;

import android.view.View;

import com.raltanor.headportrait.set.time.TimeSelector;

/**
 * The birthday row: the date wheels on the shown birthday; the date picked is shown.
 */
class BirthRowClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    BirthRowClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timeSelector = new TimeSelector(activity, activity.birthText.getText().toString(), new TimeSelector.OnTimeSelected() {
            @Override
            public void onSelected(String date) {
                activity.birthText.setText(date);
                activity.modified = true;
            }
        });
        activity.timeSelector.show();
    }
}
