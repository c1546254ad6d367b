package com.raltanor.headportrait.activities;

import android.view.View;

/** Signs in to Twitter, or out when signed in. */
class TwitterClickListener implements View.OnClickListener {
	private final SetActivity activity;

	TwitterClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.togglePlatformAuth(activity.twitterPlatform, "twitter");
	}
}
