/*
 * A cancel listener that releases the held save dialog, matching the dismiss listener's handling.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.DialogInterface;

class HDSaveDialog$3 implements DialogInterface.OnCancelListener {
    HDSaveDialog saveDialog;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        saveDialog.releaseDialog();
    }
}
