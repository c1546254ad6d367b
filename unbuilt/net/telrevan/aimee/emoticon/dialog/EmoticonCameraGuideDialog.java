/*
 * Builds a tap-to-close camera guide dialog when constructed; showDialog displays it only while
 * the activity is not finishing. Once dismissed or cancelled, the dialog reference is cleared, so
 * later show and dismiss calls do nothing.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.raltanor.headportrait.R;

import net.telrevan.common.dialog.BaseDialog;

public class EmoticonCameraGuideDialog {

	private BaseDialog dialog = null;
	private Activity activity;
	
	public EmoticonCameraGuideDialog(Activity activity) {
		this.activity = activity;
		initDialog();
	}
	
	
	private EmoticonCameraGuideDialog initDialog() {
		dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
		dialog.setContentView(R.layout.emoticon_camera_guide);
		dialog.setCanceledOnTouchOutside(true);
		final View layout = dialog.findViewById(R.id.emoticon_camera_guide_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
		// Taps are ignored until 2000 ms after construction, not after showing, so an early tap
		// cannot close the guide.
		layout.setClickable(false);
		layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.setClickable(true);
			}
		}, 2000);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				dismissDialog();
				// After this, showDialog and dismissDialog become no-ops, so a new instance is
				// needed to show the guide again.
				releaseDialog();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				dismissDialog();
				releaseDialog();
			}
		});
		return this;
	}

	/**
	 * dismiss Dialog
	 */
	public void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * show Dialog
	 */
	public void showDialog() {
		if (dialog != null) {
			if (!dialog.isShowing()) {
				// The dialog is not shown once the activity has begun finishing.
				if (!activity.isFinishing()) {
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * releaseDialog
	 */
	public void releaseDialog() {
		dialog = null;
	}
}
