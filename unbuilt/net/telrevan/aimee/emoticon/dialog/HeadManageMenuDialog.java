/*
 * Builds and shows a pop-up menu for one avatar with delete, edit, share and cloud-upload actions,
 * reporting each choice to a listener with the avatar's UID. The constructor builds every view at
 * once, so the dialog exists before show is called. updateHead later swaps the UID and level that
 * taps report and check. Upload is gated: when level is above 2 and there is no Google
 * subscription, the menu shows a VIP marker and a tap opens the subscription screen instead of
 * uploading.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.view.SystemBlackToast;

/**
 * 更多对话框
 */
public class HeadManageMenuDialog {
	public BaseDialog dialog = null;
	private Activity activity;
	public interface HeadManageMenuDialogListerner{
		void onClickDelete(String headuid);
		void onClickEdite(String headuid);
		void onClickShare(String headuid);
		void onClickUpload(String headuid);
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
	LinearLayout cloudVipLayout;
	View shareLine;
	/* 监听器 */
	HeadManageMenuDialogListerner listener;
	HeadInfoBean headInfo;
	String headUid;
	int level;

	/**
	 * headInfo must be non-null; its UID seeds headUid, and its isNewDressing flag decides in
	 * initView whether the share row is shown.
	 */
	public HeadManageMenuDialog(Activity activity, HeadInfoBean headInfo,int level) {
		this.activity = activity;
		this.headInfo = headInfo;
		this.headUid = headInfo.headUID;
		this.level = level;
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
				// With no listener set, the tap does nothing and the menu stays open; the same
				// holds for the edit, share and upload items.
				if(listener!=null){
					listener.onClickDelete(headUid);
					dismissDialog();
				}
			}
		});
		faceEditLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceedit);
		faceEditLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClickEdite(headUid);
					dismissDialog();
				}
			}
		});
		shareLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceshare);
		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClickShare(headUid);
					dismissDialog();
				}
			}
		});
		cloudLayout = (RelativeLayout) dialog.findViewById(R.id.llt_outline_cloud);
		cloudLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					// For example, level 3 without a subscription shows the limit toast and opens
					// the subscription screen, while level 2, or any level with a subscription,
					// goes straight to onClickUpload.
					if (level > 2 && !GoogleSubscriptionUtil.isSubscribed()) {
						new SystemBlackToast(activity, activity.getString(R.string.alert_private_avatar_limit));
						SubscriptionActivity.start(activity);
					}else {
						listener.onClickUpload(headUid);
					}
					dismissDialog();
				}
			}
		});
		cloudVipLayout = (LinearLayout) dialog.findViewById(R.id.ll_outline_cloud_vip);
		shareLine = dialog.findViewById(R.id.v_shareline);

		if (!headInfo.isNewDressing) {
			shareLayout.setVisibility(View.GONE);
			shareLine.setVisibility(View.GONE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
			shareLine.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Description:刷新头形信息
	 * 
	 * @param headuid
	 * @param level
	 */
	public void updateHead(String headuid,int level) {
		// Only the UID and level are replaced; headInfo and the share row's visibility stay as
		// they were set at construction.
		this.headUid = headuid;
		this.level = level;
	}

	/**
	 * Description: 显示dialog
	 */
	public void show() {
		// The VIP marker is recomputed on every show, using the same test as the upload tap, so it
		// reflects the current level and subscription state.
		if (level > 2 && !GoogleSubscriptionUtil.isSubscribed()) {
			cloudVipLayout.setVisibility(View.VISIBLE);
		}else {
			cloudVipLayout.setVisibility(View.GONE);
		}
		// Showing is skipped if the dialog is already up or the activity is missing or finishing,
		// which keeps a window from being added to a finishing activity.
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

}
