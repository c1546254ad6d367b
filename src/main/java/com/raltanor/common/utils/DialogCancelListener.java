/*
 * On click, cancels the AlertDialog held in dialog, which has to be assigned before the click.
 */
package com.raltanor.common.utils;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
    AlertDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
