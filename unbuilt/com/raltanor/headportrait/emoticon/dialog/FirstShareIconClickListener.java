/*
 * Sends a click on the first share icon to shareAt with index 0. The dialog field must already be
 * set.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class FirstShareIconClickListener implements View.OnClickListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onClick(View v) {
        CartoonSaveDialog2.shareAtOf(dialog, 0);
    }
}
