/*
 * Animation listener for the hide animation. When the animation ends, it queues removal of the
 * notification view and then notifies an optional IDissFinishListener.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class RemoveViewAnimationListener implements Animation.AnimationListener {
	private final WindowManager windowManager;
	private final View contentViewLayout;
	private final UIUtil.IDissFinishListener listener;

	RemoveViewAnimationListener(UIUtil.IDissFinishListener listener, WindowManager windowManager, View contentViewLayout) {
		this.listener = listener;
		this.windowManager = windowManager;
		this.contentViewLayout = contentViewLayout;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// new Handler() binds to the calling thread's Looper, so removal runs after this callback
		// returns. finish() below therefore runs before the view is actually gone.
		new Handler().post(new RemoveViewTask(this, windowManager, contentViewLayout));
		// A null listener just means there is no follow-up action.
		if (listener != null) {
			listener.finish();
		}
	}
}
