package com.raltanor.headportrait.activities;

import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.activity.LoginActivity;
import com.raltanor.headportrait.utils.PreferenceHelper;

import android.view.View;

/** Signs out when signed in (saveLogin's name and password are dropped), else opens the sign-in screen. */
class LoginClickListener implements View.OnClickListener {
	private final SetActivity activity;

	LoginClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.loggedIn) {
			PreferenceHelper preferences = new PreferenceHelper(activity);
			preferences.putString("username", "");
			preferences.putString("userpass", "");
			activity.loggedIn = false;
			activity.loginLayout.setBackgroundResource(R.drawable.btn_bg_2);
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}
}
