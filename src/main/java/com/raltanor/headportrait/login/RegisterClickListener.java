package com.raltanor.headportrait.login;

import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.register.RegisterActivty;

/** "Register" on the sign-in screen: opens the sign-up page. */
class RegisterClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    RegisterClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegisterActivty.class));
    }
}
