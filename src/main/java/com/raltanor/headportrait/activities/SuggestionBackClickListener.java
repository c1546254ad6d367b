package com.raltanor.headportrait.activities;

import android.view.View;

/** The suggestion screen's back button closes it. */
class SuggestionBackClickListener implements View.OnClickListener {
	private final SuggestionActivity activity;

	SuggestionBackClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
