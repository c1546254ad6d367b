package com.raltanor.headportrait.set.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.time.GenderWheelMain;

/**
 * The gender row: a gender wheel on the current gender; OK chooses the one picked.
 */
class GenderClickListener implements View.OnClickListener {
    private final DetailUserEditActivity activity;

    GenderClickListener(DetailUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        View view = LayoutInflater.from(activity).inflate(R.layout.userinfo_gender_picker, null);
        final GenderWheelMain wheel = new GenderWheelMain(view, false, activity);
        wheel.initGenderPicker("f".equals(activity.genderCode) ? 1 : 0);
        new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ("m".equals(wheel.getGender()) ? new MaleIconClickListener(activity) : new FemaleIconClickListener(activity)).onClick(v);
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }
}
