/*
 * Provides a dialog listener whose confirm action calls PhUtils.updatePremium and then opens the
 * system app-details settings screen for this app's package; cancel does nothing.
 */
package com.raltanor.headportrait.camera.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.raltanor.common.dialog.MaterialDialogClickListener;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.Util;

/**
 * Declares no fields or methods of its own; it holds only OpenSettingsClickListener.
 */
public class Permissions {

	static class OpenSettingsClickListener implements MaterialDialogClickListener {
		/**
		 * Has no initializer here and must be assigned before ConfirmClick runs, since it supplies
		 * both the package name and startActivity.
		 */
		Activity activity;

		@Override
		public void CancelClick(DialogInterface dialogInterface, int which) {

		}

		@Override
		public void ConfirmClick(DialogInterface dialogInterface, int which) {
			PhUtils.updatePremium();
			Uri packageURI = Uri.parse("package:" + Util.getPackageName2(activity));
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			activity.startActivity(intent);
		}
	}
}
