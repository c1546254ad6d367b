package com.raltanor.headportrait.updatapass;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps what is typed in the first field: the code mailed to the account. */
class OldPasswordTextWatcher implements TextWatcher {
    private final UpdataPassCheckActivty activity;

    OldPasswordTextWatcher(UpdataPassCheckActivty activity) {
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
        activity.oldPassword = s.toString();
    }
}
