package com.raltanor.headportrait.activities;

import android.widget.Toast;

import com.raltanor.headportrait.R;

/** Tells the user the cache is empty. */
class RefreshRunnable implements Runnable {
	private final SetActivity activity;

	RefreshRunnable(SetActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, R.string.set_cache_cleared, Toast.LENGTH_SHORT).show();
	}
}
