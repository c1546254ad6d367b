/*
 * Reload listener that stops the content list's refresh. Unless the tip is already visible, it
 * shows the no-network text in tipTextView and schedules a fade after two seconds.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.headportrait.R;

/*package*/
class EmoticonActivity$30$2 implements EmoticonActivity$OnReloadClassListener {
	EmoticonActivity$30$2(EmoticonActivity$30 outer) {
		this.outer = outer;
	}

	final EmoticonActivity$30 outer;
	@Override
	public void onReloadClass() {
		this.outer.activity.contentListView.stopRefresh(true);
		// While a tip is showing, a second reload neither rewrites the text nor schedules another
		// fade timer.
		if (this.outer.activity.tipTextView.getVisibility() != View.VISIBLE) {
			String tipString = this.outer.activity.getResources().getString(R.string.no_network_connection);
			this.outer.activity.tipTextView.setVisibility(View.VISIBLE);
			this.outer.activity.tipTextView.setText(tipString);
			this.outer.activity.tipTextView.postDelayed(new EmoticonActivity$30$2$1(this), 2000L);
		}
	}
}
