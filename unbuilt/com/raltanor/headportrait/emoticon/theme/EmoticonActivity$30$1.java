/*
 * Passes a loaded theme list to the activity through access$8400, then applies its pending
 * refresh.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

import java.util.List;

/*package*/
class EmoticonActivity$30$1 implements EmoticonActivity$ILoadListener {

	EmoticonActivity$30$1(EmoticonActivity$30 outer) {
		this.outer = outer;
	}

	final EmoticonActivity$30 outer;

	@Override
	public void onThemesLoaded(List<EmoticonThemeBean> list) {
		// If access$8400 throws, the pending refresh is skipped, and any exception is printed and
		// swallowed.
		try {
			EmoticonActivity.access$8400(outer.activity
					, list);
			outer.activity.applyPendingRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
