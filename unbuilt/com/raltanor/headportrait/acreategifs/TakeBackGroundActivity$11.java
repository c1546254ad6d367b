/*
 * Dialog cancel listener: when the dialog is cancelled, it stops the save through ComicSaveHelper.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.DialogInterface;

class TakeBackGroundActivity$11 implements DialogInterface.OnCancelListener {
    TakeBackGroundActivity$11() {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
    }
}
