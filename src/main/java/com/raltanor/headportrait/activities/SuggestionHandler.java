package com.raltanor.headportrait.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.raltanor.headportrait.R;

/** Tells the user whether the suggestion was sent (see FeedbackUploadCallback). */
class SuggestionHandler extends Handler {
	private final SuggestionActivity activity;

	SuggestionHandler(SuggestionActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, msg.what == 1 ? R.string.suggestion_sent : R.string.suggestion_failed, Toast.LENGTH_SHORT).show();
		if (msg.what == 1 && msg.arg1 == 1) {
			activity.finish();
		}
	}
}
