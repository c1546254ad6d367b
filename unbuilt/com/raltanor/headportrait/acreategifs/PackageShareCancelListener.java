/*
 * When the share loading dialog is cancelled, stops the pending ComicSaveHelper save and resets
 * canSave to true so saving is allowed again.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.DialogInterface;

class PackageShareCancelListener implements DialogInterface.OnCancelListener {
    final GifCreateActivity activity;

    PackageShareCancelListener(GifCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ComicSaveHelper.cancelSave();
        this.activity.canSave = true;
    }
}
