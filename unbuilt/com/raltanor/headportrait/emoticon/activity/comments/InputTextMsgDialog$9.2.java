package com.raltanor.headportrait.emoticon.activity.comments;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputTextMsgDialog$9 implements View.OnClickListener {

    /**
     * Returns the dialog's input method manager while the input state code is positive,
     * otherwise null.
     */
    public static InputMethodManager checkDialog(Object obj) {
        if (InputMethodStateChanged.inputStateCode() > 0) {
            // Callers must pass an InputTextMsgDialog; any other object type throws
            // ClassCastException here.
            return InputTextMsgDialog.resolveDialog((InputTextMsgDialog) obj);
        }
        return null;
    }
}
