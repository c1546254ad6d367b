/*
 * Forwards each dialog cancellation, with the cancelled dialog, to the static
 * CancelHandler.handleCancel method.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.CancelHandler;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {


    @Override
    public final void onCancel(final DialogInterface dialog) {
        // All cancel behaviour lives in CancelHandler; this listener keeps no state.
        CancelHandler.handleCancel(dialog);
    }
}
