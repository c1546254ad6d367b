package com.raltanor.headportrait.activities;

import android.view.View;
import android.widget.Toast;

import com.raltanor.headportrait.R;

/** Sends the suggestion typed; an empty one is not sent. */
class SuggestionConfirmClickListener implements View.OnClickListener {
	private final SuggestionActivity activity;

	SuggestionConfirmClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.content.trim().length() == 0) {
			Toast.makeText(activity, R.string.suggestion_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.submitFeedback(true);
	}
}
