/*
 * Button listener for the filter dialog. It reads the checked statuses from
 * ComicFilterMaterialDialog, hands them to the dialog's listener when one is set, and then closes
 * the dialog.
 */
package com.raltanor.headportrait.activities.dialog;

import android.content.DialogInterface;

import java.util.List;

class ComicFilterMaterialDialog$1 implements DialogInterface.OnClickListener {
    ComicFilterMaterialDialog materialDialog;

    ComicFilterMaterialDialog$1(ComicFilterMaterialDialog materialDialog) {
        this.materialDialog = materialDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<ComicFilterStatus> list_selectTypes = this.materialDialog.getSelectedStatuses();
        if (this.materialDialog.listener != null) {
            this.materialDialog.listener.onFilterSelected(list_selectTypes);
        }
        // Dismissal runs even when no listener is set, so the selection is simply dropped in that
        // case.
        this.materialDialog.dialog.dismiss();
    }
}
