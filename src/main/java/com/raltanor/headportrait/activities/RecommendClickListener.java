package com.raltanor.headportrait.activities;

import android.view.View;

/** Opens the recommended apps page ("RecommendHtm"). */
class RecommendClickListener implements View.OnClickListener {
	private final SetActivity activity;

	RecommendClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openRecommendPage();
	}
}
