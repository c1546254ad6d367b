/*
 * Handles the product-details reply for a page the user does not own. Both outcomes clear
 * isLoadingMore and call the reload listener if one is given. On failure it hides the loading view
 * if it was shown, shows the no-network notice and posts an empty list. On success it copies the
 * product into a PayItem and builds the emoticon beans from ResourceLst.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.entities.remote.GetProductResourcesBean;
import com.raltanor.headportrait.data.listeners.OnGetProductDetailsInfoListener;

import java.util.ArrayList;

class EmoticonActivity$16 implements OnGetProductDetailsInfoListener {

	final EmoticonActivity activity;
	final boolean showLoading;
	final int page;
	final EmoticonActivity$OnReloadClassListener reloadListener;

	EmoticonActivity$16(EmoticonActivity emoticonactivity, boolean flag, int i, EmoticonActivity$OnReloadClassListener emoticonactivity$onreloadclasslistener) {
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
		activity.runOnUiThread(new EmoticonActivity$16$1(this, list));
		if (reloadListener != null) {
			reloadListener.onReloadClass();
			return;
		} else {
			return;
		}
	}

	public void OnSuccess(GetProductResourcesBean getproductresourcesbean, boolean flag) {
		activity.isLoadingMore = false;
		// This mapping feeds EmoticonActivity$20: name (BannerPath) becomes the preview image URL,
		// description (Title) the name text and currency (Content) the description text.
		EmoticonActivity$PayItem emoticonactivity$payitem = new EmoticonActivity$PayItem(activity);
		emoticonactivity$payitem.name = getproductresourcesbean.BannerPath;
		emoticonactivity$payitem.description = getproductresourcesbean.Title;
		emoticonactivity$payitem.currency = getproductresourcesbean.Content;
		emoticonactivity$payitem.priceItem = getproductresourcesbean.Price;
		// The reply's flag goes in the fromCache position, as EmoticonActivity$18 does with its
		// own flag; the last argument is false.
		activity.buildEmoticonBeans(getproductresourcesbean.ResourceLst, emoticonactivity$payitem, showLoading, page, flag, false);
		if (reloadListener != null) {
			reloadListener.onReloadClass();
			return;
		} else {
			return;
		}
	}
}
