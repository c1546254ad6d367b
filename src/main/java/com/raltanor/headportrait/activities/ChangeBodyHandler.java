package com.raltanor.headportrait.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 60001: the background manager closed and stored its items; the galleries are built again.
 */
class ChangeBodyHandler extends Handler {

    private final ChangeBodyActivity activity;

    ChangeBodyHandler(ChangeBodyActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 60001) {
            activity.refreshGallery();
        }
    }
}
