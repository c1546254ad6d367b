/*
 * Callback for a dialog's single button, given the dialog and which button was pressed.
 */
package com.raltanor.headportrait.utils;

import android.content.DialogInterface;

public interface MaterialDialogClickListenerOneBtn {
	void onButtonClick(DialogInterface dialog, int which);
}
