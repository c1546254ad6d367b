/*
 * When the loading dialog is cancelled, stops the pending ComicSaveHelper save and sets canSave
 * back to true so another save can start.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.DialogInterface;

class LocalSaveCancelListener implements DialogInterface.OnCancelListener {
    final GifCreateActivity activity;

    LocalSaveCancelListener(GifCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ComicSaveHelper.cancelSave();
        this.activity.canSave = true;
    }
}
