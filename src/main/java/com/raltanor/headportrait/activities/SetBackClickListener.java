package com.raltanor.headportrait.activities;

import android.view.View;

/** The settings screen's back button closes it. */
class SetBackClickListener implements View.OnClickListener {
	private final SetActivity activity;

	SetBackClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
