/*
 * Listener for loaded themes. It passes the list to access$8400 and then applyPendingRefresh,
 * printing any exception, and posts the UI update to the main thread.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.List;

/*package*/
class EmoticonActivity$24 implements EmoticonActivity$ILoadListener {
	EmoticonActivity$24(EmoticonActivity activity) {
		this.activity = activity;
	}

	EmoticonActivity activity;

	@Override
	public void onThemesLoaded(List<EmoticonThemeBean> list) {
		try {
			EmoticonActivity.access$8400(activity, list);
			activity.applyPendingRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The post is outside the try, so the UI step still runs if either earlier call throws.
		activity.runOnUiThread(new EmoticonActivity$24$1(this, list));
	}
}
