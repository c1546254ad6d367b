/*
 * A click listener that asks the held save dialog to dismiss itself.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class HDSaveDialog$1 implements View.OnClickListener {
    HDSaveDialog saveDialog;

    @Override
    public void onClick(View view) {
        saveDialog.dismissDialog();
    }
}
