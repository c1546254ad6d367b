package com.raltanor.headportrait.login;

import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.updatapass.UpdataPassActivty;

/** "Forgot password" on the sign-in screen: opens the page that asks for the account's e-mail. */
class ForgotPasswordClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    ForgotPasswordClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UpdataPassActivty.class));
    }
}
