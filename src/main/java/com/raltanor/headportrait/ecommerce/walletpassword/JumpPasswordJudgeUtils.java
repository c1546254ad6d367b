/*
 * Checks that the user has a phone number bound before a pay password flow. It first runs the
 * visitor-login check, and on success it refreshes user info from the server. Then, on the main
 * thread, it reads the stored phone. With no phone it offers a dialog that opens the bind-phone
 * screen; otherwise it calls the listener. The listener is only called on that last path.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.activity.BindPhoneAndEmailActivity;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.listener.RefreshUserInfoListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.tencent.open.utils.ThreadManager;

public class JumpPasswordJudgeUtils {
	/**
	 * Callback for the case where login and refresh both succeed and a phone number is present.
	 */
	public interface JudgeGoSetPasswordListener {
		void onPhoneBound();
	}

	/**
	 * The activity is captured by every nested callback, so it must still be usable when the
	 * asynchronous refresh returns.
	 */
	public static void verifyPasswordSetup(final Activity activity, final JumpPasswordJudgeUtils.JudgeGoSetPasswordListener listener) {
		VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.SetPayPasswory, new TargetPointLoginSuccessCallBack() {
			@Override
			public void success() {
				RefreshUserInfoRequest refreshUserInfoRequest = new RefreshUserInfoRequest(activity);
				refreshUserInfoRequest.request(new RefreshUserInfoListener() {
					@Override
					public void success(UserInfoBean respdata) {
						// The work is posted to the main handler so that the dialog is built and
						// the listener runs on the UI thread, whatever thread delivers the refresh
						// result.
						ThreadManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								String phone = UserInfoManager.instance().getUserPhone();
								// Null and empty strings both count as no phone.
								if (phone == null || phone.isEmpty()) {
									// no phone bound yet: offer to open the bind-phone screen
									MaterialDialogUtils.showMessageDialog(activity, activity.getResources().getText(R.string.no_bindling_phone).toString(), activity.getResources().getText(R.string.btn_cancel).toString(), activity.getResources().getText(R.string.btn_set_ok).toString(), new MaterialDialogClickListener() {
										@Override
										public void ConfirmClick(DialogInterface dialog, int which) {
											Intent bindintent = new Intent(activity, BindPhoneAndEmailActivity.class);
											// These extras select the phone-binding entry mode and
											// the screen title, and they pass an empty country
											// code.
											bindintent.putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_userDetatil_phone);
											bindintent.putExtra("title", activity.getResources().getString(R.string.user_detail_bind_phone));
											bindintent.putExtra(CountryTelManager.COUNTRY_CODE_KEY, "");
											activity.startActivity(bindintent);
										}

										@Override
										public void CancelClick(DialogInterface dialog, int which) {

										}
									});
								} else {
									listener.onPhoneBound();
								}
							}
						});
					}
				});
			}
		});
	}
}
