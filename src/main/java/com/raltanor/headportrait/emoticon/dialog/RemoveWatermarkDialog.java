/*
 * Two-button choice dialog whose buttons call onFirstClick or onSecondClick on the listener given
 * at construction and then close it. Background taps after the delay, outside touches and the
 * buttons all close it. Every close path nulls the dialog reference, so each instance can be shown
 * only once.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;

public class RemoveWatermarkDialog {
	TextView messageText;
	LinearLayout firstButton;
	LinearLayout secondButton;
	RemoveWatermarkDialogListerner listener;

	/**
	 * The listener must be non-null here, because the button handlers call it directly.
	 */
	public RemoveWatermarkDialog(Activity aty, RemoveWatermarkDialogListerner listener) {
		activity = aty;
		this.listener = listener;
		buildDialog();
	}

	private RemoveWatermarkDialog buildDialog() {
		dialog = new BaseDialog(activity, R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.remove_watermark_dialog);
		dialog.setCanceledOnTouchOutside(true);
		messageText = (TextView)dialog.findViewById(R.id.mDialogContent);
		final View bgView = dialog.findViewById(R.id.bgView);
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		// Starts unclickable (after setOnClickListener, which makes it clickable) and is re-enabled
		// 2000 ms later, so early taps do not dismiss.
		bgView.setClickable(false);
		//解决点击穿透
		bgView.postDelayed(new Runnable() {
			@Override
			public void run() {
				bgView.setClickable(true);
			}
		}, 2000);

		// Clears the reference on any close, including those started by the buttons, after which
		// show and dismissDialog have no effect.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				dismissDialog();
				clearDialog();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dismissDialog();
				clearDialog();
			}
		});

		firstButton = (LinearLayout)dialog.findViewById(R.id.mFirstButton);
		secondButton = (LinearLayout)dialog.findViewById(R.id.mSecondButton);
		firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismissal, so it sees the dialog still showing.
				listener.onFirstClick();
				dismissDialog();
				clearDialog();
			}
		});
		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSecondClick();
				dismissDialog();
				clearDialog();
			}
		});
		return this;
	}

	public interface RemoveWatermarkDialogListerner {
		void onFirstClick();
		void onSecondClick();
	}

	public void clearDialog() {
		dialog = null;
	}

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
	 * Expects a non-null activity; ignored after the dialog has been cleared or while it is
	 * showing.
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing() && !activity.isFinishing())
			dialog.show();
	}

	/**
	 * 窗体实现对象
	 */
	private BaseDialog dialog = null;


	private Activity activity;
}
