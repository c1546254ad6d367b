/*
 * A dialog button listener that does nothing when any button is clicked.
 */
package com.raltanor.mshare;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
