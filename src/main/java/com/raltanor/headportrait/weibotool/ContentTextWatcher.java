package com.raltanor.headportrait.weibotool;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the post updates the count of characters left.
 */
final class ContentTextWatcher implements TextWatcher {
    private final WeiboShareActivity activity;

    ContentTextWatcher(WeiboShareActivity activity) {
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
        activity.updateCount();
    }
}
