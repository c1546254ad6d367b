/*
 * Holds the arguments of showSingleButton and replays them on owner when run, so the call can be
 * handed to anything that runs a Runnable.
 */
package com.raltanor.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class SingleButtonRunnable implements Runnable {

    GeneralCustomDialog owner;
    Activity activity;
    String content;
    String leftText;
    GeneralCustomDialog.IBtnClickListener clickListener;
    DialogInterface.OnCancelListener cancelListener;

    @Override
    public void run() {
        owner.showSingleButton(activity, content, leftText, clickListener, cancelListener);
    }
}
