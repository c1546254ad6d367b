package com.raltanor.headportrait.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the contact the user types in SuggestionActivity.content. */
class ContentTextWatcher implements TextWatcher {
	private final SuggestionActivity activity;

	ContentTextWatcher(SuggestionActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.content = s.toString();
	}
}
