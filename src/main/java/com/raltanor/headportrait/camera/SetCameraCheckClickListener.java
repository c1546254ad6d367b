/*
 * Handles clicks from SetCameraCheck. Cancel only dismisses the dialog, while either camera button
 * logs the same event, starts CameraActivity with flags marking a camera check begun from settings
 * and the "comic" source, and then dismisses.
 */
package com.raltanor.headportrait.camera;

import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

/**
 *
 * 类说明:camera设置界面的点击事件
 */
class SetCameraCheckClickListener implements View.OnClickListener{

	/**
	 * Must point at the dialog before any click arrives, since its context field is used for the
	 * intent, the event log and startActivity.
	 */
	SetCameraCheck dialog;

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The intent is built for every click, including cancel, where it is simply discarded.
		final Intent it = new Intent(dialog.context,
				CameraActivity.class);
		it.putExtra(CameraActivity.checkCameraKey, true);
		it.putExtra(CameraActivity.fromSetKey, true);
		it.putExtra(CameraActivityUtil.cameraFrom, "comic");
		switch (id) {
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			case R.id.btn_correct_back_camera:
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("set_camera_check","click");
				Util.logEvent(dialog.context, "event_set_bound_weibo","set_camera_check" , map);
				// Type 0 selects the back camera here and 1 the front camera below, the same split
				// UserSetCameraConfigInfo uses, where 1 means front.
				it.putExtra(CameraActivity.cameraTypeKey,
						0);
				dialog.context.startActivity(it);
				dialog.dismiss();
				break;
			case R.id.btn_correct_front_camera:
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("set_camera_check","click");
				Util.logEvent(dialog.context, "event_set_bound_weibo","set_camera_check" , map2);
				it.putExtra(CameraActivity.cameraTypeKey,
						1);
				dialog.context.startActivity(it);
				dialog.dismiss();
				break;

			default:
				break;
		}
	}
}
