package com.raltanor.headportrait.updatapass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Keeps the typed e-mail and shows its clear button while there is text. */
class EmailTextWatcher implements TextWatcher {
    private final UpdataPassActivty activity;

    EmailTextWatcher(UpdataPassActivty activity) {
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
        activity.userName = s.toString();
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
