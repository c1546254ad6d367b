package com.raltanor.headportrait.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Keeps the typed account and shows its clear button while there is text. */
class EmailTextWatcher implements TextWatcher {
    private final LoginActivty activity;

    EmailTextWatcher(LoginActivty activity) {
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
        activity.userEmail = s.toString();
        activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
