/*
 * Dialog cancel listener that stops the ComicSaveHelper save and sets saveEnabled back to true on
 * its activity.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.DialogInterface;

class TakeBackGroundActivity$9 implements DialogInterface.OnCancelListener {
    /**
     * Must be assigned before the dialog is cancelled, since onCancel dereferences it unchecked.
     */
    TakeBackGroundActivity activity;

    TakeBackGroundActivity$9() {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
        activity.saveEnabled = true;
    }
}
