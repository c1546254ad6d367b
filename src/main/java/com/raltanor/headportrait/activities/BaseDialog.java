/*
 * Dialog that asks BaseActivity to update its status bar each time it is shown, after the window
 * appears.
 */
package com.raltanor.headportrait.activities;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        BaseActivity.UpdateDialogStatusBar(this);
    }
}
