/*
 * Builds a pop-up menu for one private avatar with delete and download actions, reporting the
 * avatar to a listener and closing afterwards. The avatar and its list position are set at
 * construction and can be replaced with updateAvatar, so one instance can serve different rows. A
 * tap on the background closes the menu without reporting anything.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;

import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import net.telrevan.common.dialog.BaseDialog;

/**
 * Description：更多对话框
 */
public class PrivateAvaterMenuDialog {
	public BaseDialog dialog = null;
	private Activity activity;
	public interface PrivateAvaterMenuDialogListerner{
		void onClickDelete(PrivateAvatar avater, int position);
		void onClickDownload(PrivateAvatar avater);
	}
	/* 主view */
	View viewBg;
	/* 删除按钮 */
	LinearLayout deleteLayout;
	/* 上传云端按钮 */
	LinearLayout cloudLayout;
	/* 监听器 */
	PrivateAvaterMenuDialogListerner listener;
	PrivateAvatar avatar;
	int position;

	/**
	 * Views and handlers are created here, before any show call.
	 */
	public PrivateAvaterMenuDialog(Activity activity, PrivateAvatar avatar, int position) {
		this.activity = activity;
		this.avatar = avatar;
		this.position = position;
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
		dialog.setContentView(R.layout.dialog_private_avater);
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
				if(listener!=null){
					// Delete reports the stored position along with the avatar; download reports
					// only the avatar.
					listener.onClickDelete(avatar, position);
					dismissDialog();
				}
			}
		});
		cloudLayout = (LinearLayout) dialog.findViewById(R.id.llt_outline_cloud);
		cloudLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the tap does nothing and the menu stays open.
				if(listener!=null){
					listener.onClickDownload(avatar);
					dismissDialog();
				}
			}
		});


	}


	/**
	 * Description: 刷新数据
	 * @param avatar
	 * @param position
	 */
	public void updateAvatar(PrivateAvatar avatar, int position){
		// The handlers read these fields at tap time, so the next tap acts on the new avatar and
		// position.
		this.avatar = avatar;
		this.position = position;
	}
	/**
	 * Description: 显示dialog
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing() && activity != null
				&& !activity.isFinishing())
			dialog.show();
	}

	/**
	 * Description: 添加对应事件
	 * 
	 */
	public void setListener(PrivateAvaterMenuDialogListerner listener) {
		this.listener = listener;
	}

}
