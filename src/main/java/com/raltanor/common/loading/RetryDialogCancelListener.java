/*
 * Adapts MaterialDialogClickWidthCancelListener callbacks to a UIUtil.retryDialogListener. The
 * cancel button and a dialog cancel both report onCancel, the confirm button reports onConfirm,
 * and with no listener set every callback does nothing.
 */
package com.raltanor.common.loading;

import android.content.DialogInterface;

import com.raltanor.common.dialog.MaterialDialogClickWidthCancelListener;

class RetryDialogCancelListener implements MaterialDialogClickWidthCancelListener {
    UIUtil.retryDialogListener listener;
    @Override
    public void CancelClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void CancelListener(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void ConfirmClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
