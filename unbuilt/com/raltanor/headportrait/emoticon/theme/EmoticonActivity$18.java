/*
 * Loads the resource details of an owned package page, then queries favorites by their names;
 * EmoticonActivity$18$2 builds the page afterwards. On failure it clears isLoadingMore, hides
 * loading if shown, shows the no-network notice, posts an empty list for the page and calls the
 * reload listener if one is set.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EmoticonActivity$18 implements OnGetDetailsInfoListener {

	final EmoticonActivity activity;
	final boolean showLoading;
	final int page;
	final EmoticonActivity$OnReloadClassListener reloadListener;

	EmoticonActivity$18(EmoticonActivity emoticonactivity, boolean flag, int i, EmoticonActivity$OnReloadClassListener emoticonactivity$onreloadclasslistener) {
		activity = emoticonactivity;
		showLoading = flag;
		page = i;
		reloadListener = emoticonactivity$onreloadclasslistener;
	}

	public void OnFaild() {
		activity.isLoadingMore = false;
		if (showLoading) {
			UIUtil.GetInstance().hideLoading();
		}
		UIUtil.GetInstance().showNoNetwork(activity);
		java.util.ArrayList list = new ArrayList();
		activity.runOnUiThread(new EmoticonActivity$18$1(this, list));
		if (reloadListener != null) {
			reloadListener.onReloadClass();
			return;
		} else {
			return;
		}
	}

	/**
	 * On success, isLoadingMore stays set until EmoticonActivity$18$2 clears it after the
	 * favorites query.
	 */
	public void OnSuccess(List<ResourceLst> list, boolean flag) {
		java.util.ArrayList arraylist = new ArrayList();
		ResourceLst resourcelst;
		// Names are collected in list order, one per resource, so an empty list gives an empty
		// query.
		for (Iterator iterator = list.iterator(); iterator.hasNext(); arraylist.add(resourcelst.Name)) {
			resourcelst = (ResourceLst) iterator.next();
		}

		FavoriteUtil.queryFavorites(activity.context, arraylist, false, new EmoticonActivity$18$2(this, list, flag), false);
	}
}
