/*
 * Carries the arguments of AddressNotReceiveDialog.show so they can be replayed on the UI thread
 * through showWithListeners; every field must be set before it runs.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.app.Activity;
import android.content.DialogInterface;

class AddressNotReceiveDialogRunnable implements Runnable {
    AddressNotReceiveDialog outer;
    Activity activity;
    String title;
    String buttonText;
    AddressNotReceiveDialog.IBtnClickListener btnClickListener;
    DialogInterface.OnCancelListener listener;

    @Override
    public void run() {
        outer.showWithListeners(activity, title, buttonText, btnClickListener, listener);
    }
}
