package com.raltanor.headportrait.manager;

import android.app.ProgressDialog;
import android.content.Context;

import com.raltanor.headportrait.R;

/**
 * The one progress indicator of the older screens: shown while they work, hidden when done.
 */
public class ProgressManager {

    private static ProgressManager instance;

    private ProgressDialog dialog;

    public static ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    public void show(Context context, boolean cancelable) {
        hide();
        dialog = ProgressDialog.show(context, null, context.getString(R.string.loading_load), true, cancelable);
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
