package com.raltanor.headportrait.activities;

import android.content.Intent;
import android.view.View;

/** Opens the camera, where the device has a front and a back camera to choose from. */
class CameraClickListener implements View.OnClickListener {
	private final SetActivity activity;

	CameraClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.hasFrontAndBackCamera()) {
			activity.startActivity(new Intent(activity, CameraActivity.class));
		}
	}
}
