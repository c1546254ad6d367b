/*
 * Adds a callback for a dialog that is cancelled rather than closed by a button.
 */
package com.raltanor.common.dialog;

import android.content.DialogInterface;

public interface MaterialDialogClickWidthCancelListener extends MaterialDialogClickListener {

    /**
     * 对话框被取消
     *
     * @param dialog
     */
    void CancelListener(DialogInterface dialog);
}
