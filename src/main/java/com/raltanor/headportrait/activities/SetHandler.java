package com.raltanor.headportrait.activities;

import android.os.Handler;
import android.os.Looper;

/** Runs the settings screen's work on its main thread (RefreshRunnable after the cache is emptied). */
class SetHandler extends Handler {
	SetHandler(SetActivity activity) {
		super(Looper.getMainLooper());
	}
}
