/*
 * When run, builds and shows a titled two-button dialog from its fields: negative calls
 * CancelClick, positive calls ConfirmClick. Unlike MaterialDialogUtils.showDialog, it has no
 * null-context or finishing-activity check and does not switch threads.
 */
package com.raltanor.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

class TitledDialogRunnable implements Runnable {
    String title;
    String message;
    String cancelText;
    String confirmText;
    Context context;
    MaterialDialogClickListener listener;

    @Override
    public void run() {
        // All fields must be set before run: context feeds the builder, and listener is called on
        // a click without a null check.
        MaterialDialogUtils.createBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.CancelClick(dialog, which);
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.ConfirmClick(dialog, which);
                    }
                })
                .show();
    }
}
