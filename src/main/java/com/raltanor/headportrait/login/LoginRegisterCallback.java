package com.raltanor.headportrait.login;

import com.raltanor.headportrait.register.RegisterRequest;

/** The account made or found for a platform's user: tells the sign-in screen's handler. */
class LoginRegisterCallback implements RegisterRequest.Callback {
    private final LoginActivty activity;

    LoginRegisterCallback(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void success(String userUid) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void error(String message) {
        activity.handler.obtainMessage(1, message).sendToTarget();
    }
}
