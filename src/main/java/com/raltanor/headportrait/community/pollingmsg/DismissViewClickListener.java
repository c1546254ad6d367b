/*
 * Click handler that takes the notification view straight out of the window, with no animation and
 * no callback.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.view.View;
import android.view.WindowManager;

class DismissViewClickListener implements View.OnClickListener {
	private final WindowManager windowManager;
	private final View contentViewLayout;

	DismissViewClickListener(WindowManager windowManager, View contentViewLayout) {
		this.windowManager = windowManager;
		this.contentViewLayout = contentViewLayout;
	}

	public void onClick(View v) {
		try {
			// removeView throws when the view is no longer attached, so a second removal is
			// printed and ignored.
			windowManager.removeView(contentViewLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
