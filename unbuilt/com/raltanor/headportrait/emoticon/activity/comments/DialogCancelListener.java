/*
 * Forwards each cancel of a dialog it is attached to, along with the dialog itself, to
 * DialogActions.onDialogCanceled.
 */
package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.DialogActions;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Holds no state, so the cancel handling lives entirely in DialogActions.
        DialogActions.onDialogCanceled(dialogInterface);
    }
}
