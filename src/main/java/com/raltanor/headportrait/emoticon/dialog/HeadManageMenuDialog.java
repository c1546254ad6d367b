/*
 * Builds a menu dialog for one saved item and turns taps on its close, delete, edit, share and
 * upload rows into calls on a listener. The constructor inflates and wires everything once. The
 * click handlers read itemId and position only when a row is tapped, so one instance can be reused
 * by calling updateItem before each show. Each action row dismisses the dialog after it runs, and
 * upload is first checked against a subscription limit.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;

public class HeadManageMenuDialog {
	String itemId;
	int position;
	View closeButton;
	LinearLayout editButton;
	LinearLayout deleteButton;
	LinearLayout shareButton;
	LinearLayout uploadButton;
	View tipView;
	/**
	 * While this is null the four action rows do nothing at all, not even dismiss; only the close
	 * button still closes the dialog.
	 */
	HeadManageMenuDialogListerner listener;

	public HeadManageMenuDialog(Activity aty, String itemId, int position) {
		activity = aty;
		this.itemId = itemId;
		this.position = position;
		buildDialog();
	}

	/**
	 * Does nothing if the dialog was never built; any exception thrown by dismiss is printed and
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

	/**
	 * setContentView must run before the findViewById lookups, since every row is found in that
	 * layout. The handlers read fields rather than captured values, so later updateItem calls take
	 * effect.
	 */
	void buildDialog(){
		dialog = new BaseDialog(activity, R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.layout_head_manage_menu_dialog);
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
					listener.onClickDelete(itemId);
					dismissDialog();
				}
			}
		});
		editButton = (LinearLayout)dialog.findViewById(R.id.editButton);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onClickEdite(itemId);
					dismissDialog();
				}
			}
		});
		shareButton = (LinearLayout)dialog.findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onClickShare(itemId);
					dismissDialog();
				}
			}
		});
		uploadButton = (LinearLayout)dialog.findViewById(R.id.uploadButton);
		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					// position counts the private avatars already saved: past two, saving another
					// needs a subscription.
					if (position > 2 && !GoogleSubscriptionUtil.isSubscribed()) {
						new SystemBlackToast(activity, activity.getString(R.string.alert_private_avatar_limit));
						SubscriptionActivity.launch(activity);
					} else {
						listener.onClickUpload(itemId);
					}
					dismissDialog();
				}
			}
		});
		tipView = dialog.findViewById(R.id.tipView);
		// The tip row is hidden only when the system country code is exactly "CN", and shown for
		// every other code.
		if (InitAppLanguage.getSystemCountryCode().equals("CN")) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(HeadManageMenuDialogListerner listener) {
		this.listener = listener;
	}

	/**
	 * Retargets the menu without rebuilding it; call it before show so the next tap acts on the
	 * new item.
	 */
	public void updateItem(String itemId, int position) {
		this.itemId = itemId;
		this.position = position;
	}

	/**
	 * Shows only if the dialog is not already showing and the host activity exists and is not
	 * finishing; otherwise the call is ignored.
	 */
	public void show(){
		if(dialog!=null&&!dialog.isShowing()&& activity!=null&& !activity.isFinishing()){
			dialog.show();
		}
	}

	public BaseDialog dialog = null;

	private Activity activity;

	public interface HeadManageMenuDialogListerner {
		public void onClickDelete(String itemId);
		public void onClickEdite(String itemId);
		public void onClickShare(String itemId);
		public void onClickUpload(String itemId);
	}
}
