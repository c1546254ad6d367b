/*
 * Button listener that only dismisses the owning dialog's AlertDialog and reports nothing to the
 * filter listener.
 */
package com.raltanor.headportrait.activities.dialog;

import android.content.DialogInterface;

class ComicFilterMaterialDialog$2 implements DialogInterface.OnClickListener {
    ComicFilterMaterialDialog materialDialog;

    ComicFilterMaterialDialog$2(ComicFilterMaterialDialog materialDialog) {
        this.materialDialog = materialDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.materialDialog.dialog.dismiss();
    }
}
