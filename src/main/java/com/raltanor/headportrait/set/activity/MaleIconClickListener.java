package com.raltanor.headportrait.set.activity;

import android.view.View;

import com.raltanor.headportrait.R;

/**
 * Chooses the gender "m": its label and the two icons as the editor shows a stored "m".
 */
class MaleIconClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    MaleIconClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.genderCode = "m";
        activity.genderText.setText(R.string.userset_gender_male);
        activity.maleIcon.setImageResource(R.drawable.gender_male2);
        activity.femaleIcon.setImageResource(R.drawable.gender_female2);
        activity.modified = true;
    }
}
