/*
 * Failure display for the favorites resource query, run on the UI thread. It shows the no-network
 * notice and an empty list for myEmoticonClassId, without the empty view.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;

import java.util.ArrayList;

class EmoticonActivity$17$2$1 implements Runnable {

	final EmoticonActivity$17$2 parentCallback;

	EmoticonActivity$17$2$1(EmoticonActivity$17$2 emoticonactivity_17_2) {
		parentCallback = emoticonactivity_17_2;
	}

	public void run() {
		UIUtil.GetInstance().showNoNetwork(parentCallback.parentCallback.activity);
		java.util.ArrayList arraylist = new ArrayList();
		parentCallback.parentCallback.activity.showEmoticons(arraylist, EmoticonActivity.myEmoticonClassId, false);
	}
}
