/*
 * Adjusts the list screen on the UI thread. A non-cache load restores the saved scroll position. A
 * pay item fills the purchase header and sets the price click handler; without one, the container
 * is hidden.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.headportrait.community.util.CommunityUtil;

class EmoticonActivity$20 implements Runnable {

	final EmoticonActivity activity;
	final boolean fromCache;
	final EmoticonActivity$PayItem item;

	EmoticonActivity$20(EmoticonActivity emoticonactivity, boolean flag,
			EmoticonActivity$PayItem emoticonactivity$payitem) {
		activity = emoticonactivity;
		fromCache = flag;
		item = emoticonactivity$payitem;
	}

	public void run() {
		// Nothing happens if contentListView is null.
		if (activity.contentListView != null) {
			if (!fromCache) {
				// Halves the saved position and clamps it at zero; for example, 7 gives 3 and -4
				// gives 0. The position is then reset to 0 so the next non-cache load starts at
				// the top.
				int i = Math.max(EmoticonActivity.scrollPosition / 2, 0);
				activity.contentListView.setSelection(i);
				EmoticonActivity.scrollPosition = 0;
			}
			if (item != null) {
				activity.loadingContainer.setVisibility(View.VISIBLE);
				activity.previewImage.setUrl(CommunityUtil
						.GetImageUrlStr(item.name));
				activity.nameTextView.setText(item.description);
				activity.descTextView.setText(item.currency);
				activity.buyTheme();
				activity.priceLabelTextView
						.setOnClickListener(new EmoticonActivity$20$1(this));
			} else {
				activity.loadingContainer.setVisibility(View.GONE);
				return;
			}
		}
	}
}
