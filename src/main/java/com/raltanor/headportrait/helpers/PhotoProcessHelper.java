package com.raltanor.headportrait.helpers;

import android.app.Activity;

import com.raltanor.headportrait.activities.CameraActivity;

/**
 * Hands the photo picked from the gallery (CameraActivity.photoBitmap) on as the camera hands the
 * photo it takes: as CameraActivity.resultBitmap, to the adjust screen the gender dialog opens.
 */
public class PhotoProcessHelper {
	private final Activity activity;

	public PhotoProcessHelper(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		CameraActivity.resultBitmap = CameraActivity.photoBitmap;
		new PopUpSelectGenderDialog(activity).openAdjustActivity();
	}
}
