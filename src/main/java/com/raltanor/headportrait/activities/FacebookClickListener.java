package com.raltanor.headportrait.activities;

import android.view.View;

/** Signs in to Facebook, or out when signed in. */
class FacebookClickListener implements View.OnClickListener {
	private final SetActivity activity;

	FacebookClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.togglePlatformAuth(activity.facebookPlatform, "facebook");
	}
}
