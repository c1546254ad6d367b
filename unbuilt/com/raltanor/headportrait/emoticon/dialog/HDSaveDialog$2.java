/*
 * A dismiss listener that only releases the held save dialog when it closes.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.DialogInterface;

class HDSaveDialog$2 implements DialogInterface.OnDismissListener {
    HDSaveDialog saveDialog;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        saveDialog.releaseDialog();
    }
}
