/*
 * Wraps a BaseDialog that shows the icon HeadManager returns for headInfo.headUID, with OK and
 * Cancel buttons. The constructor builds the dialog at once, and show must be called to display
 * it. OK calls the listener and then dismisses. Cancel, a click on the root layout or a touch
 * outside closes it without calling the listener. Any dismiss or cancel nulls the dialog field, so
 * after the first close, show and dismiss do nothing and a new instance is needed.
 */
package com.raltanor.headportrait.aaheadmanage.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.renders.local.HeadInfoBean;

public class NormalBind2PublicDialog {
	public CircleImageViewNew headIconView;
	public TextView okButton;
	public TextView cancelButton;
	private String tag = NormalBind2PublicDialogListener.class.getSimpleName();

	public BaseDialog dialog = null;
	HeadInfoBean headInfo;
	private Activity activity;
	NormalBind2PublicDialogListener listener;

	/**
	 * listener must be non-null, because the OK handler calls it without a check. headInfo must
	 * also be non-null, because its headUID is read during construction.
	 */
	public NormalBind2PublicDialog(Activity activity, HeadInfoBean headInfo, NormalBind2PublicDialogListener listener) {
		this.activity = activity;
		this.headInfo = headInfo;
		this.listener = listener;
		initView();
	}


	private NormalBind2PublicDialog initView() {
		dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
		dialog.setContentView(R.layout.normalbind2public_dialog);

		// A click on the root layout closes the dialog the same way Cancel does.
		dialog.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		headIconView = (CircleImageViewNew) dialog.findViewById(R.id.myheadicon);
		Bitmap bit = HeadManager.getInstance().GetHeadIcon(headInfo.headUID);
		headIconView.setImageBitmap(bit);
		cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton = (TextView) dialog.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it sees the dialog still open.
				listener.onClickOk();
				dismiss();
			}
		});


		dialog.setCanceledOnTouchOutside(true);
		//dialog销毁回调
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				clearDialog();
			}
		});
		//dialog取消回调
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Android's Dialog also dismisses after a cancel, so clearDialog can run twice
				// here; setting the field to null twice changes nothing.
				clearDialog();
			}
		});
		return this;
	}

	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		if (dialog != null) {
			try {
				// Any exception from dismiss is printed, not rethrown.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void show() {
		// Skips showing when the dialog was already cleared or is showing, or when the activity is
		// missing or finishing. This avoids attaching a window to an activity that is going away.
		if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 释放对话框对象
	 */
	public void clearDialog() {
		// Drops the reference so the closed dialog can be collected; show and dismiss then do
		// nothing.
		dialog = null;
	}

	public interface NormalBind2PublicDialogListener {
		public void onClickOk();
	}

}
