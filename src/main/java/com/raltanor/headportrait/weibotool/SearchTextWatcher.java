package com.raltanor.headportrait.weibotool;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the search field filters the list as the search button does.
 */
final class SearchTextWatcher implements TextWatcher {
    private final SearchFriendActivity activity;

    SearchTextWatcher(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SearchClickListener.showFiltered(activity);
    }
}
