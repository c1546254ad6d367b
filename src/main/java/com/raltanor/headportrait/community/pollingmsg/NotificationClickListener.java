/*
 * Click handler that dismisses the notification view with animation and hands
 * OpenNotificationListener over as the finish callback, which opens the notification screen.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.content.ContextWrapper;
import android.view.View;

class NotificationClickListener implements View.OnClickListener {
	private final ContextWrapper service;

	NotificationClickListener(ContextWrapper service) {
		this.service = service;
	}

	public void onClick(View v) {
		UIUtil.dismissNotificationView(service, true, new OpenNotificationListener(this, service));
	}
}
