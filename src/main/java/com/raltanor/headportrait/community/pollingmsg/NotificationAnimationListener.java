/*
 * Animation listener that schedules the notification view's animated dismissal once its animation
 * ends.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.content.ContextWrapper;
import android.view.View;
import android.view.animation.Animation;

class NotificationAnimationListener implements Animation.AnimationListener {
	private final View contentViewLayout;
	private final ContextWrapper service;

	NotificationAnimationListener(View contentViewLayout, ContextWrapper service) {
		this.contentViewLayout = contentViewLayout;
		this.service = service;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// postDelayed runs the task on the view's thread after 5000 ms, so the view stays visible
		// for five seconds after the animation finishes.
		contentViewLayout.postDelayed(new DelayedDismissTask(this, service), 5000);
	}
}
