package com.raltanor.headportrait.activities;

import com.raltanor.headportrait.upload.FeedbackUploader;

/** Hands the upload's result to the suggestion screen's handler: what = 1 sent, 0 failed; arg1 = 1 closes the screen once sent. */
class FeedbackUploadCallback implements FeedbackUploader.Callback {
	private final SuggestionActivity activity;
	private final boolean close;

	FeedbackUploadCallback(SuggestionActivity activity, boolean close) {
		this.activity = activity;
		this.close = close;
	}

	public void onUploaded(boolean success) {
		activity.handler.obtainMessage(success ? 1 : 0, close ? 1 : 0, 0).sendToTarget();
	}
}
