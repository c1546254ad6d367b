/*
 * Menu dialog for one private avatar that offers delete and download. Each tap is forwarded to a
 * listener with the current avatar, and the dialog is then dismissed. The avatar and its position
 * are held in fields read at tap time, so updateItem can retarget one built dialog before show.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatar;

public class PrivateAvaterMenuDialog {
	/**
	 * Passed back only with delete, so the caller can locate the entry to remove; download
	 * receives the avatar alone.
	 */
	int position;
	View closeButton;
	LinearLayout downloadButton;
	LinearLayout deleteButton;
	/**
	 * While null, delete and download taps do nothing and the dialog stays open; close always
	 * dismisses.
	 */
	PrivateAvaterMenuDialogListerner listener;
	PrivateAvatar avatar;

	public PrivateAvaterMenuDialog(Activity aty, PrivateAvatar avatar, int position) {
		activity = aty;
		this.avatar = avatar;
		this.position = position;
		buildDialog();
	}

	/**
	 * Does nothing if the dialog was never built; any exception from dismiss is printed and
	 * swallowed.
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

	void buildDialog(){
		dialog = new BaseDialog(activity, R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.layout_private_avater_menu_dialog);
		closeButton = dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
			}
		});
		deleteButton = (LinearLayout)dialog.findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onClickDelete(avatar, position);
					dismissDialog();
				}
			}
		});
		downloadButton = (LinearLayout) dialog.findViewById(R.id.downloadButton);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (listener != null) {
					listener.onClickDownload(avatar);
					dismissDialog();
				}
			}
		});
	}

	public void updateItem(PrivateAvatar avatar, int position) {
		this.avatar = avatar;
		this.position = position;
	}

	public void setListener(PrivateAvaterMenuDialogListerner listener) {
		this.listener = listener;
	}

	/**
	 * Skipped when the dialog is already showing or the activity is null or finishing.
	 */
	public void show(){
		if(dialog!=null&&!dialog.isShowing()&& activity!=null&& !activity.isFinishing()){
			dialog.show();
		}
	}

	public BaseDialog dialog = null;

	private Activity activity;

	public interface PrivateAvaterMenuDialogListerner {
		public void onClickDelete(PrivateAvatar avatar, int position);
		public void onClickDownload(PrivateAvatar avatar);
	}
}
