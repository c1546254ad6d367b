package com.raltanor.headportrait.set.activity;

import android.view.View;

import com.raltanor.headportrait.R;

/**
 * Chooses the gender "f": its label and the two icons as the editor shows a stored "f".
 */
class FemaleIconClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    FemaleIconClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.genderCode = "f";
        activity.genderText.setText(R.string.userset_gender_female);
        activity.maleIcon.setImageResource(R.drawable.gender_female2);
        activity.femaleIcon.setImageResource(R.drawable.gender_male2);
        activity.modified = true;
    }
}
