/*
 * Two-button dialog callbacks, plus CancelListener, which runs when the dialog is cancelled rather
 * than closed by a button.
 */
package com.raltanor.headportrait.utils;

import android.content.DialogInterface;

public interface MaterialDialogClickWidthCancelListener {
	void CancelClick(DialogInterface dialog, int which);

	void ConfirmClick(DialogInterface dialog, int which);

	void CancelListener(DialogInterface dialog);
}
