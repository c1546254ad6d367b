/*
 * Shows a guide overlay that the user can close with the close button at once, or by tapping the
 * background after a 2-second delay. On any dismiss or cancel the dialog reference is cleared.
 * After that, show calls do nothing, and a new instance is needed to show the guide again.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.raltanor.headportrait.R;

import net.telrevan.common.dialog.BaseDialog;

/**
 * 我的自定义对话框
 */
public class HeadOrderGuideDialog {
	private BaseDialog dialog = null;
	private Activity activity;

	/**
	 * 
	 * Description:Hshare新手引导弹框
	 * 
	 */
	public HeadOrderGuideDialog(Activity activity) {
		this.activity = activity;
		initView();
	}

	/**
	 * Description: 初始化控件，以及事件处理
	 * 
	 * @return 当前自定义对话框对象
	 */
	private HeadOrderGuideDialog initView() {

		dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
		dialog.setContentView(R.layout.headorder_guide);
		// A touch outside the dialog window cancels it, which runs the cancel listener below.
		dialog.setCanceledOnTouchOutside(true);

		final View bgView=dialog.findViewById(R.id.rltbg);
		bgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		// The background ignores taps for the first 2000 ms (made unclickable after
		// setOnClickListener, which makes it clickable), so an immediate tap cannot close the
		// guide. The close button works at once.
		bgView.setClickable(false);
		dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		bgView.postDelayed(new Runnable() {
			@Override
			public void run() {
				bgView.setClickable(true);
			}
		},2000);
		// Nulling the field after dismissal means show, which checks for null, will not reopen
		// this instance.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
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
		return this;
	}

	/**
	 * Description: 退出dialog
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
	 * Description: 显示dialog
	 */
	public void show() {
		// activity must be non-null here, because isFinishing is called on it without a check.
		if (dialog != null && !dialog.isShowing() && !activity.isFinishing())
			dialog.show();
	}
	public void clearDialog(){
		dialog=null;
	}
}
