/*
 * A single callback that is handed the DialogInterface being cancelled.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

import android.content.DialogInterface;

public interface NetWordDialogOnCancelListener {
    void onCancel(DialogInterface dialog);
}
