/*
 * Runnable, posted 500 ms after the target theme is found, that selects the theme at the
 * activity's currentPage. It stores that position as selectedThemeIndex, focuses, checks and
 * scrolls to the row in themeListView, calls access$8000 with currentTag parsed as an int and the
 * bean's needBuy, then refreshes the adapter.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

/*package*/
class EmoticonActivity$24$1$1 implements Runnable {
	final EmoticonActivity$24$1 outer;
	final EmoticonThemeBean bean;

	EmoticonActivity$24$1$1(EmoticonActivity$24$1 outer, EmoticonThemeBean bean) {
		this.outer = outer;
		this.bean = bean;
	}

	@Override
	public void run() {
		EmoticonActivity.selectedThemeIndex = this.outer.outer.activity.currentPage;
		this.outer.outer.activity.themeListView.requestFocus();
		this.outer.outer.activity.themeListView
				.setItemChecked(this.outer.outer.activity.currentPage, true);
		this.outer.outer.activity.themeListView
				.setSelection(this.outer.outer.activity.currentPage);
		// $24$1 sets currentTag to a themeId that equalled a theme id plus "", so parseInt gets a
		// decimal integer string.
		EmoticonActivity.access$8000(this.outer.outer.activity
				, Integer.parseInt(this.outer.outer.activity.currentTag), this.bean.needBuy
				, null, true, true);
		this.outer.outer.activity.themeAdapter
				.notifyDataSetChanged();
	}
}
