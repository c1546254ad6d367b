/*
 * Empty state for the favorites class when no favorited emoticon has ThemeID "2". It hides loading
 * if shown, shows an empty list for myEmoticonClassId and then shows the empty view.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;

import java.util.ArrayList;

class EmoticonActivity$17$1 implements Runnable {

	final EmoticonActivity$17 parentCallback;

	EmoticonActivity$17$1(EmoticonActivity$17 emoticonactivity_17) {
		parentCallback = emoticonactivity_17;
	}

	public void run() {
		if (parentCallback.showLoading) {
			UIUtil.GetInstance().hideLoading();
		}
		java.util.ArrayList arraylist = new ArrayList();
		parentCallback.activity.showEmoticons(arraylist, EmoticonActivity.myEmoticonClassId, false);
		parentCallback.activity.showEmptyView();
	}
}
