package com.raltanor.headportrait.emoticon.activity;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.ui.home.Logic;

/**
 * Forwards every dialog cancel, with its dialog, to Logic.handleDialogCancel.
 */
public final class DialogCancelListener
        implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        Logic.handleDialogCancel(dialog);
    }
}
