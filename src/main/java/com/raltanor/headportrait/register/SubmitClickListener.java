package com.raltanor.headportrait.register;

import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.login.LoginActivty;

/**
 * Sign-up: an e-mail address, a password of six characters or more typed twice; the account goes
 * to the server and the page's handler hears the result.
 */
class SubmitClickListener implements View.OnClickListener, RegisterRequest.Callback {
    private final RegisterActivty activity;

    SubmitClickListener(RegisterActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!LoginActivty.isValidEmail(activity.userName)) {
            activity.tipText.setText(R.string.email_format);
        } else if (activity.password.length() < 6) {
            activity.tipText.setText(R.string.register_toast_password_short);
        } else if (!activity.password.equals(activity.confirmPassword)) {
            activity.tipText.setText(R.string.input_password_differ);
        } else {
            new RegisterRequest(activity, activity.userName, activity.password).setCallback(this).execute();
        }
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
