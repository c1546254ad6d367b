/*
 * Sends a click on the third share icon to shareAt with index 2. The dialog field must already be
 * set.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

class ThirdShareIconClickListener implements View.OnClickListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onClick(View v) {
        CartoonSaveDialog2.shareAtOf(dialog, 2);
    }
}
