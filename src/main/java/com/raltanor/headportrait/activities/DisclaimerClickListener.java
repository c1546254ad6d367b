package com.raltanor.headportrait.activities;

import android.view.View;

/** Opens the disclaimer page the app's settings name ("MomanCameraDisclaimer"). */
class DisclaimerClickListener implements View.OnClickListener {
	private final SetActivity activity;

	DisclaimerClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openWebPage(activity.disclaimerUrl);
	}
}
