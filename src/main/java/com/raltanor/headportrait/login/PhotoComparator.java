package com.raltanor.headportrait.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The sign-in screen's results on the main thread: 0 signed in (the screen closes), 1 an error
 * to show in the tip line.
 */
class PhotoComparator extends Handler {
    private final LoginActivty activity;

    PhotoComparator(LoginActivty activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.finish();
        } else {
            activity.tipText.setText((String) msg.obj);
        }
    }
}
