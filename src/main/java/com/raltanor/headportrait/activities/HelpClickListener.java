package com.raltanor.headportrait.activities;

import android.view.View;

/** Opens the help page the app's settings name ("Help"). */
class HelpClickListener implements View.OnClickListener {
	private final SetActivity activity;

	HelpClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openWebPage(activity.helpUrl);
	}
}
