package com.raltanor.headportrait.activities;

import android.content.Intent;

import com.raltanor.headportrait.utils.AppStrings;

import android.view.View;

/** Shares the app's name through the apps that send text. */
class ShareClickListener implements View.OnClickListener {
	private final SetActivity activity;

	ShareClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, AppStrings.appName);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
