/*
 * Forwards dialog events to retryListener: the confirm button calls onConfirm, while the cancel
 * button and a cancelled dialog both call onCancel.
 */
package com.raltanor.common.loading;

import android.content.DialogInterface;

import com.raltanor.common.dialog.MaterialDialogClickWidthCancelListener;

class RetryClickListener implements MaterialDialogClickWidthCancelListener {
    /**
     * Package-private and not set in this class; while it is null, each of the three callbacks
     * does nothing.
     */
    UIUtil.retryDialogListener retryListener;

    @Override
    public void CancelClick(DialogInterface dialog, int which) {
        if (retryListener != null) {
            retryListener.onCancel();
        }
    }

    @Override
    public void ConfirmClick(DialogInterface dialog, int which) {
        if (retryListener != null) {
            retryListener.onConfirm();
        }
    }

    @Override
    public void CancelListener(DialogInterface dialog) {
        if (retryListener != null) {
            retryListener.onCancel();
        }
    }
}
