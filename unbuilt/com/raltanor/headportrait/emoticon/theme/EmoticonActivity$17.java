/*
 * Collects one page of favorites and turns them into the favorites emoticon class. Each call
 * appends the page to favoriteItems and increments favoriteOffset. It then gathers the ResNumber
 * of every accumulated item whose ThemeID is "2" and asks DataManager for their resource details
 * through EmoticonActivity$17$2.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.comicinfo.FavoriteUtil$OnCallback;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.data.DataManager;

import java.util.ArrayList;
import java.util.List;

class EmoticonActivity$17 extends FavoriteUtil$OnCallback {

	final EmoticonActivity activity;
	final boolean showLoading;
	final EmoticonActivity$OnReloadClassListener reloadListener;

	EmoticonActivity$17(EmoticonActivity emoticonactivity, boolean flag, EmoticonActivity$OnReloadClassListener emoticonactivity$onreloadclasslistener) {
		activity = emoticonactivity;
		showLoading = flag;
		reloadListener = emoticonactivity$onreloadclasslistener;
	}

	public void onItemsLoaded(List<Item> list) {
		// list is iterated directly, so it must be non-null.
		for (Item item : list) {
			activity.favoriteItems.add(item);
		}

		activity.favoriteOffset++;

		// collect the resource numbers of favorited emoticons
		List<String> resIds = new ArrayList<String>();
		// The scan covers all favorites loaded so far, not only this page, so resources from
		// earlier pages are requested again.
		for (Item item : activity.favoriteItems) {
			if (item.ThemeID.equals("2")) {
				resIds.add(item.ResNumber);
			}
		}
		if (!resIds.isEmpty()) {
			DataManager.Inst(activity.context).getResourceInfos(activity.context, resIds, new EmoticonActivity$17$2(this));
		} else {
			activity.runOnUiThread(new EmoticonActivity$17$1(this));
			if (reloadListener != null) {
				reloadListener.onReloadClass();
			}
		}
	}

	@Override
	public void onFailed() {

	}
}
