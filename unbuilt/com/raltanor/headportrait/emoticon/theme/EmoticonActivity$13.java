/*
 * Message query callback that hands the returned message and flag to EmoticonActivity$13$1 on the
 * UI thread, so the title view is only touched there.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.MessageManager$OnQueryCallback;

class EmoticonActivity$13 implements MessageManager$OnQueryCallback {

	final EmoticonActivity activity;

	EmoticonActivity$13(EmoticonActivity emoticonactivity) {
		activity = emoticonactivity;
	}

	public void queryFinished(String s, int i) {
		activity.runOnUiThread(new EmoticonActivity$13$1(this, s, i));
	}
}
