/*
 * Adds neutral-button and dismiss callbacks; the default CancelListener forwards to DismissClick,
 * so a cancellation is reported as a dismissal.
 */
package com.raltanor.common.dialog;

import android.content.DialogInterface;

public interface MaterialDialogThreeListener extends MaterialDialogClickWidthCancelListener {

    void NeutralClick(DialogInterface dialogInterface, int which);

    void DismissClick(DialogInterface dialogInterface);

    @Override
    default void CancelListener(DialogInterface dialog) {
        DismissClick(dialog);
    }
}
