/*
 * Receives resource details for the favorited emoticons gathered by EmoticonActivity$17. Either
 * outcome ends the load by clearing isLoadingMore and calling the reload listener if one is
 * present.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;

import java.util.List;

class EmoticonActivity$17$2 implements OnGetResourceInfosListener {

	final EmoticonActivity$17 parentCallback;

	EmoticonActivity$17$2(EmoticonActivity$17 emoticonactivity_17) {
		parentCallback = emoticonactivity_17;
	}

	public void OnFaild() {
		parentCallback.activity.isLoadingMore = false;
		if (parentCallback.showLoading) {
			UIUtil.GetInstance().hideLoading();
		}
		// Loading is hidden on the calling thread, while the notice and the empty list are posted
		// to the UI thread.
		parentCallback.activity.runOnUiThread(new EmoticonActivity$17$2$1(this));
		if (parentCallback.reloadListener != null) {
			parentCallback.reloadListener.onReloadClass();
			return;
		} else {
			return;
		}
	}

	public void OnSuccess(List<ResourceLst> list) {
		parentCallback.activity.isLoadingMore = false;
		// fromCache is always true here. The last argument is true only once favoriteOffset
		// exceeds 1. onItemsLoaded increments the offset before this query, so an offset of 1
		// gives false and 2 gives true.
		parentCallback.activity.buildEmoticonBeans(list, null, parentCallback.showLoading, EmoticonActivity.myEmoticonClassId, true, parentCallback.activity.favoriteOffset > 1);
		if (parentCallback.reloadListener != null) {
			parentCallback.reloadListener.onReloadClass();
			return;
		} else {
			return;
		}
	}
}
