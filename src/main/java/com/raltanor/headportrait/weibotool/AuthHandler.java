package com.raltanor.headportrait.weibotool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the sign-in screen's progress dialog while the page loads and hides it after: LOADING and
 * LOADED come from the web client, POLL from the timer, which asks the page's progress.
 */
final class AuthHandler extends Handler {
    static final int LOADED = 0;
    static final int LOADING = 1;
    static final int POLL = 2;
    private final OAuthActivity activity;

    AuthHandler(OAuthActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog == null) return;
        boolean loading = msg.what == LOADING
                || (msg.what == POLL && activity.webView != null && activity.webView.getProgress() < 100);
        if (loading) {
            activity.progressDialog.show();
        } else {
            activity.progressDialog.dismiss();
        }
    }
}
