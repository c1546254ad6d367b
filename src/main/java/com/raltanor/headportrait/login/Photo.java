package com.raltanor.headportrait.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Keeps the typed password and shows its clear button while there is text. */
class Photo implements TextWatcher {
    private final LoginActivty activity;

    Photo(LoginActivty activity) {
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
        activity.password = s.toString();
        activity.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
