/*
 * Shows the same menu layout as the avatar menu, but for a contact and with only delete and edit:
 * the share and cloud rows and their dividers are hidden when the views are built. Each action
 * passes the current ContactsBean to the listener and then closes the menu. setContact changes
 * which contact later taps report.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

import net.telrevan.aimee.aaheadmanage.ContactsBean;
import net.telrevan.common.dialog.BaseDialog;

/**
 * 更多对话框
 */
public class HeadManageMenuDialog4Contect {
	public BaseDialog dialog = null;
	private Activity activity;
	public interface HeadManageMenuDialogListerner{
		void onClickDelete(ContactsBean contact);
		void onClickEdite(ContactsBean contact);
	}
	/* 主view */
	View viewBg;
	/* 删除按钮 */
	LinearLayout deleteLayout;
	/* 分享按钮 */
	LinearLayout shareLayout;
	/* 编辑按钮 */
	LinearLayout faceEditLayout;
	/* 上传云端按钮 */
	RelativeLayout cloudLayout;
	/* 监听器 */
	HeadManageMenuDialogListerner listener;
	ContactsBean contact;
	View shareLine,cloudLine;

	/**
	 * initView runs here, so the dialog and its click handlers exist as soon as the object is
	 * built.
	 */
	public HeadManageMenuDialog4Contect(Activity activity,ContactsBean contact) {
		this.activity = activity;
		this.contact = contact;
		// 初始化视图
		initView();
	}

	/**
	 * Description:退出dialog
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
	 * 
	 * Description: 初始化控件，以及事件处理
	 */
	void initView() {

		dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
		dialog.setContentView(R.layout.headmanagemenu);
		viewBg = dialog.findViewById(R.id.viewbg);

		viewBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		deleteLayout = (LinearLayout) dialog
				.findViewById(R.id.llt_deleteavatar);
		deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the tap is ignored and the menu stays open.
				if(listener!=null){
					listener.onClickDelete(contact);
					dismissDialog();
				}
			}
		});
		faceEditLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceedit);
		faceEditLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClickEdite(contact);
					dismissDialog();
				}
			}
		});
		shareLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceshare);
		// These rows are hidden once here and nothing in this class shows them again, so this menu
		// offers no share or upload.
		shareLayout.setVisibility(View.GONE);
		shareLine = dialog.findViewById(R.id.v_shareline);
		shareLine.setVisibility(View.GONE);
		cloudLayout = (RelativeLayout) dialog.findViewById(R.id.llt_outline_cloud);
		cloudLayout.setVisibility(View.GONE);
		cloudLine = dialog.findViewById(R.id.v_outline_cloud);
		cloudLine.setVisibility(View.GONE);
	}


	/**
	 * Description: 显示dialog
	 */
	public void show() {
		// Does nothing if the dialog is already showing or the activity is missing or finishing.
		if (dialog != null && !dialog.isShowing() && activity != null
				&& !activity.isFinishing())
			dialog.show();
	}

	/**
	 * Description: 添加对应事件
	 * 
	 */
	public void setListener(HeadManageMenuDialogListerner listener) {
		this.listener = listener;
	}

	/**
	 * Only the field changes; the click handlers read it at tap time, so a reused menu acts on the
	 * new contact.
	 */
	public void setContact(ContactsBean contact) {
		this.contact = contact;
	}
}
