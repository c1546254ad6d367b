package com.raltanor.headportrait.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.raltanor.headportrait.R;

/**
 * The older album's tip dialogs.
 */
public class TipDialogs {

    /** The Weishi picker takes at most eight photos. */
    public static void showPhotoLimitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.portfolio_pick_at_most_eight)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
