/*
 * Handles the choices of the update-head dialog on the emoticon screen. The album and camera
 * choices each log an event, open the next screen, set static fromEmoticon flags, cancel GIF
 * tasks, mark the activity as exiting, stop the render thread with a cleanup listener and finish
 * the activity. Cancel and tapping outside only log events.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.Intent;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.activities.AdjustActivity;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.set.util.UpdateUserHeadDialog$UpdateUserHeadListener;
import com.raltanor.headportrait.utils.SystemBlackToast;

class EmoticonActivity$2 implements UpdateUserHeadDialog$UpdateUserHeadListener {

	EmoticonActivity activity;

	public void phoneImage() {
		EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Btn_Album);
		Intent intent = new Intent(activity, AlbumListActivity.class);
		activity.startActivity(intent);
		// The flags are static and are set after startActivity returns, so they hold for the
		// screens that read them next.
		AlbumListActivity.fromEmoticon = true;
		AdjustActivity.fromEmoticon = true;
		activity.cancelGifTasks();
		activity.isExiting = true;
		if (activity.renderThread != null) {
			activity.renderThread.stop(new EmoticonActivity$2$1(this));
			// The field is cleared right after stop is requested, so later null checks on
			// renderThread skip the stopping thread.
			activity.renderThread = null;
		}
		activity.finish();
	}

	public void create() {
		EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Btn_Camera);
		new SystemBlackToast(activity, activity.getResources().getString(
				0x7f080410));
		Intent intent = new Intent(activity, CameraActivity.class);
		intent.setFlags(0x20000);
		activity.startActivity(intent);
		CameraActivity.fromEmoticon = true;
		activity.cancelGifTasks();
		activity.isExiting = true;
		if (activity.renderThread != null) {
			activity.renderThread.stop(new EmoticonActivity$2$2(this));
			activity.renderThread = null;
		}
		activity.finish();
	}

	public void cancel() {
		EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Btn_Cancel);
		// Both dismiss paths log a hide event after their own event.
		EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Hide);
	}

	public void cancelOutside() {
		EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Click_Out);
		EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Hide);
	}
}
