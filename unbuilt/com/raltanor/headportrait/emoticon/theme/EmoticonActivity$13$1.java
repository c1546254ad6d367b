/*
 * Updates the title text view on the UI thread from a message query result. A non-empty message
 * shows the title and restarts its shake animation, while a null or empty message hides it.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.headportrait.activities.EntryActivity;

class EmoticonActivity$13$1 implements Runnable {

	final EmoticonActivity$13 parentCallback;
	final String message;
	final int showText;

	EmoticonActivity$13$1(EmoticonActivity$13 emoticonactivity_13, String s, int i) {
		parentCallback = emoticonactivity_13;
		message = s;
		showText = i;
	}

	public void run() {
		if (message != null && !message.isEmpty()) {
			// setVisibility(0) is View.VISIBLE. The animation is cleared before runNoticeShakeAnim
			// so that the shake starts over instead of stacking.
			parentCallback.activity.titleTextView.setVisibility(0);
			// A showText of zero keeps the current text. Any other value replaces it with the
			// message.
			if (showText != 0) {
				parentCallback.activity.titleTextView.setText(message);
			}
			parentCallback.activity.titleTextView.clearAnimation();
			EntryActivity.runNoticeShakeAnim(parentCallback.activity.titleTextView);
			return;
		} else {
			parentCallback.activity.titleTextView.clearAnimation();
			parentCallback.activity.titleTextView.setVisibility(View.INVISIBLE);
			return;
		}
	}
}
