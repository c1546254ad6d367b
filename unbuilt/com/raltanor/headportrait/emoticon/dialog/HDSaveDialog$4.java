/*
 * A click listener that triggers shareImage on the held save dialog.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class HDSaveDialog$4 implements View.OnClickListener {
    HDSaveDialog saveDialog;

    @Override
    public void onClick(View view) {
        saveDialog.shareImage();
    }
}
