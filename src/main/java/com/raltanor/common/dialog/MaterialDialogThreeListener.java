package com.raltanor.common.dialog;

import android.content.DialogInterface;

/**
 * Adds the callback for the third, neutral button.
 */
public interface MaterialDialogThreeListener extends MaterialDialogClickWidthCancelListener {

    void onNeutralClick(DialogInterface dialogInterface, int which);
}
