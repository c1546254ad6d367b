package com.raltanor.headportrait.aaheadmanage.dialogs;

import android.app.Activity;
import android.view.View;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;

/**
 * Asks the user to bind a phone before a head goes public; the listener is told on OK.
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
				PhoneBindDialog.this.listener.onClickOk();
				dialog.dismiss();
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
