package com.raltanor.headportrait.emoticon.activity.comments;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.ui.home.BranchSelector;

class InputTextMsgDialog$10 implements DialogInterface.OnKeyListener {
    final /* synthetic */ InputTextMsgDialog outer;

    InputTextMsgDialog$10(InputTextMsgDialog dialog) {
        this.outer = dialog;
    }

    // Returns the enclosing dialog of the given listener when the selector value is negative, otherwise null.
    public static InputTextMsgDialog getOuterDialog(Object listener) {
        // The cast runs only when the selector is negative; a listener of another type then throws
        // ClassCastException.
        return BranchSelector.selectBranch()
                < 0 ? ((InputTextMsgDialog$10) listener).outer : null;
    }
}
