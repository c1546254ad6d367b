package com.raltanor.headportrait.activities;

import java.io.File;

import android.view.View;

/** Empties the app's cache folder on a thread, then tells the user (RefreshRunnable). */
class CacheClickListener implements View.OnClickListener {
	private final SetActivity activity;

	CacheClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new Thread(new Runnable() {
			public void run() {
				delete(activity.getCacheDir());
				activity.handler.post(activity.refreshRunnable);
			}
		}).start();
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				delete(files[i]);
			}
			files[i].delete();
		}
	}
}
