/*
 * Sets the static loadingCancelled flag on EntryActivity when the dialog it is attached to gets
 * cancelled.
 */
package com.raltanor.headportrait.activities;

import android.content.DialogInterface;

final class EntryActivity$18
implements DialogInterface.OnCancelListener {
    EntryActivity$18() {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        EntryActivity.loadingCancelled = true;
    }
}
