package com.raltanor.headportrait.activities;

import android.content.Intent;

import com.raltanor.headportrait.set.activity.AboutActivity;

import android.view.View;

/** Opens the about page. */
class AboutClickListener implements View.OnClickListener {
	private final SetActivity activity;

	AboutClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
