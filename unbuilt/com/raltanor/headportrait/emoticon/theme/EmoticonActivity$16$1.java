/*
 * Passes the list for the failed page to showEmoticons on the UI thread; EmoticonActivity$16
 * passes an empty list.
 */
package com.raltanor.headportrait.emoticon.theme;

import java.util.List;

class EmoticonActivity$16$1 implements Runnable {

	final EmoticonActivity$16 parentListener;
	final List list;

	EmoticonActivity$16$1(EmoticonActivity$16 emoticonactivity_16, List list1) {
		parentListener = emoticonactivity_16;
		list = list1;
	}

	public void run() {
		parentListener.activity.showEmoticons(list, parentListener.page, false);
	}
}
