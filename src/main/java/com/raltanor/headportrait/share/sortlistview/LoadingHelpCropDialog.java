/*
 * An AlertDialog that shows the progress_dialog layout, together with a Runnable that dismisses a
 * given instance of it when run.
 */
package com.raltanor.headportrait.share.sortlistview;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;

public class LoadingHelpCropDialog extends AlertDialog {

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        // findViewById can only find the bar after setContentView has inflated the layout, which
        // is why this order is needed.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    protected LoadingHelpCropDialog() {
        super(null);
    }

    /**
     * Keeps its dialog reference until run, so dismissal can be handed to anything that accepts a
     * Runnable.
     */
    static class DismissTask implements Runnable {
        LoadingHelpCropDialog dialog;

        DismissTask(LoadingHelpCropDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            this.dialog.dismiss();
        }
    }
}
