/*
 * Favorite-lookup callback that builds the emoticon beans for an owned package page once the
 * lookup ends. It clears isLoadingMore and calls the reload listener if one is set.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.comicinfo.FavoriteUtil$OnCallback;

import java.util.List;

class EmoticonActivity$18$2 extends FavoriteUtil$OnCallback {

	final EmoticonActivity$18 parentListener;
	final List list;
	final boolean fromCache;

	EmoticonActivity$18$2(EmoticonActivity$18 emoticonactivity_18, List list1, boolean flag) {
		parentListener = emoticonactivity_18;
		list = list1;
		fromCache = flag;
	}

	/**
	 * Completion and failure both go to finishLoad, so the page is built whether or not the
	 * favorites were fetched.
	 */
	public void onCompleted() {
		finishLoad();
	}

	public void onFailed() {
		finishLoad();
	}

	private void finishLoad() {
		parentListener.activity.isLoadingMore = false;
		parentListener.activity.buildEmoticonBeans(list , null, parentListener.showLoading,parentListener. page, fromCache, false);
		if (parentListener.reloadListener != null) {
			parentListener.reloadListener.onReloadClass();
		}
	}
}
