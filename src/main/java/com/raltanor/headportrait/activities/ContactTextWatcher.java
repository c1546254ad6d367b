package com.raltanor.headportrait.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the contact the user types in SuggestionActivity.contactInfo. */
class ContactTextWatcher implements TextWatcher {
	private final SuggestionActivity activity;

	ContactTextWatcher(SuggestionActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.contactInfo = s.toString();
	}
}
