/*
 * Runnable that removes the notification view from its WindowManager. RemoveViewAnimationListener
 * posts it once the hide animation has ended.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.view.View;
import android.view.WindowManager;

class RemoveViewTask implements Runnable {
	final RemoveViewAnimationListener outer;
	private final WindowManager windowManager;
	private final View contentViewLayout;

	RemoveViewTask(RemoveViewAnimationListener removeViewAnimationListener, WindowManager windowManager, View contentViewLayout) {
		outer = removeViewAnimationListener;
		this.windowManager = windowManager;
		this.contentViewLayout = contentViewLayout;
	}

	public void run() {
		// Any failure, such as the view already being detached, is printed and swallowed, so the
		// posted task never throws on the handler's thread.
		try {
			windowManager.removeView(contentViewLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
