package com.raltanor.headportrait.activities;

import android.content.Intent;

import android.view.View;

/** Opens the suggestion screen. */
class FeedbackClickListener implements View.OnClickListener {
	private final SetActivity activity;

	FeedbackClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SuggestionActivity.class));
	}
}
