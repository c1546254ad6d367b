/*
 * Callbacks for a two-button dialog: CancelClick for the negative button and ConfirmClick for the
 * positive one.
 */
package com.raltanor.headportrait.utils;

import android.content.DialogInterface;

public interface MaterialDialogClickListener {
	void CancelClick(DialogInterface dialog, int which);

	void ConfirmClick(DialogInterface dialog, int which);
}
