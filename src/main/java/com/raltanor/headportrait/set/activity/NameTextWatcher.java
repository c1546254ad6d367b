package com.raltanor.headportrait.set.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The nickname typed becomes the editor's nickname and its shown name.
 */
class NameTextWatcher implements TextWatcher {
    private final DetailUserEditActivity activity;

    NameTextWatcher(DetailUserEditActivity activity) {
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
        activity.nickname = s.toString();
        activity.nameText.setText(activity.nickname);
        activity.modified = true;
    }
}
