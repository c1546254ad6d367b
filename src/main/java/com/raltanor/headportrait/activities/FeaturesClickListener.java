package com.raltanor.headportrait.activities;

import com.raltanor.headportrait.utils.PreferenceHelper;

import android.view.View;

/** Opens the new features page and marks the features of this code seen, which hides the badge. */
class FeaturesClickListener implements View.OnClickListener {
	private final SetActivity activity;

	FeaturesClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		PreferenceHelper preferences = new PreferenceHelper(activity);
		preferences.putBoolean("iv_features", true);
		preferences.putInt("features_lastcode", preferences.getInt("features_code"));
		activity.featuresBadge.setVisibility(View.GONE);
		activity.openWebPage(activity.featuresUrl);
	}
}
