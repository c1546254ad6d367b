/*
 * Lazily created shared helper that shows and dismisses one full-screen progress dialog.
 */
package com.raltanor.headportrait.helpers;

import android.app.Activity;
import android.app.Dialog;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;

public class MyDialogHelper {
    private Dialog progressDialog;

    /**
     * Each call builds a new dialog and replaces the stored reference.
     */
    public void showProgress(Activity context) {

        progressDialog = new BaseDialog(context, R.style.FullScreenDialog);
        progressDialog.setContentView(R.layout.progress);
        progressDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not visible
     * stays stored.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static MyDialogHelper instance;

    public static MyDialogHelper getInstance() {
        if (instance == null) {
            instance = new MyDialogHelper();
        }
        return instance;
    }
}
