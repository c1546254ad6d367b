/*
 * Declares a dialog subclass whose protected constructor passes null and zero to BaseDialog.
 */
package com.raltanor.common.loading;

import com.raltanor.common.dialog.BaseDialog;

public class MyProgressDialog extends BaseDialog {

	protected MyProgressDialog() {
		super(null, 0);
	}
}
