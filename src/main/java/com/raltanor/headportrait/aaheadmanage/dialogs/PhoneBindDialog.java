package com.raltanor.headportrait.aaheadmanage.dialogs;

import android.app.Activity;
import android.view.View;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aalogin.SSLoginActUtil;
import com.raltanor.headportrait.aalogin.SSLoginUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;

/**
 * Asks the user to bind a phone before a head goes public. OK tells the listener at once for a
 * signed-in user, and opens the sign-in for a guest, telling the listener once it succeeds.
 */
public class PhoneBindDialog {
	public BaseDialog dialog;
	private final Activity activity;
	private final PhoneBindDialogListener listener;

	public PhoneBindDialog(Activity activity, PhoneBindDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
		dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
		dialog.setContentView(R.layout.phonebind_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (UserInfoManager.isLogin()) {
					PhoneBindDialog.this.listener.onClickOk();
					return;
				}
				// A guest signs in first; the listener is told once the sign-in succeeds.
				SSLoginActUtil.instance.launchLoginDefault(activity, new SSLoginUtil.SSLoginListerner() {
					@Override
					public void onSuccess() {
						PhoneBindDialog.this.listener.onClickOk();
					}

					@Override
					public void onFail(int code) {
					}
				});
			}
		});
	}

	public void show() {
		if (!dialog.isShowing() && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public interface PhoneBindDialogListener {
		void onClickOk();
	}
}
