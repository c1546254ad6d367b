/*
 * Shows one shared pay password dialog built around PasswordInputView and acts once the user
 * enters the full length. In verify mode it sends the token and the typed password to the check
 * endpoint and reports the result code through PayPasswordInterface. In get mode it encrypts the
 * password with a key derived from the user token and hands it back through
 * PayPasswordGetInterface. Each show method stores the activity and callback, inflates a fresh
 * view, closes any showing dialog and then shows a new one.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.AESOperator;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.UnsupportedEncodingException;

public class PayPasswordDialog {
	private Activity activity = null;
	private AlertDialog dialog = null;
	private ViewGroup dialogView = null;

	public interface PayPasswordInterface {
		void onPasswordSuccess();

		void onPasswordFail(int code);
	}

	public interface PayPasswordGetInterface {
		void onPasswordGet(String password);
	}

	/**
	 * Held statically and read only when input completes, so whichever callback was set last
	 * before that moment is the one called.
	 */
	private static PayPasswordInterface passwordCallback = null;
	private static PayPasswordGetInterface passwordGetCallback = null;

	private PasswordInputView passwordInput;


	/**
	 * Single eagerly created instance; its activity, dialog and view fields are overwritten by
	 * each show call.
	 */
	private static PayPasswordDialog instance = new PayPasswordDialog();

	private PayPasswordDialog() {

	}

	public synchronized static PayPasswordDialog getInstance() {
		return instance;
	}

	/**
	 * Builds a new view on every call and wires the input for the chosen mode. The keyboard is
	 * requested before the dialog exists, and KeyUtils posts that request with a delay.
	 */
	private void inflateDialogView(boolean needVerify) {
		dialogView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pay_password_dialog, null, false);
		passwordInput = (PasswordInputView) dialogView.findViewById(R.id.cash_pay_password_input_edit);
		passwordInput.setFocusableInTouchMode(true);
		passwordInput.requestFocus();
		KeyUtils.showKeyboard(passwordInput);
		bindInputListener(needVerify);
	}

	private void bindInputListener(final boolean verify) {
		passwordInput.setPasswordInputInterface(new PasswordInputView.PasswordInputInterface() {
			@Override
			public void onPasswordComplete() {
				// Stays null if encryption throws, and that null is then passed to the get
				// callback.
				String md5Pass = null;
				String userPass = passwordInput.getText().toString();
				// The text is read before dismissDialog, which removes the input from its parent
				// view. The dialog is closed before any request or encryption starts.
				dismissDialog();
				if (verify) {
					// verify the entered password against the server
					if (passwordCallback != null) {

						String userToken = UserInfoManager.instance().getUserToken();
						// Loading is shown here and hidden on both the success path and the
						// failure path.
						UIUtil.GetInstance().showLoading(activity, null);
						// The password is sent as typed, without the encryption that get mode
						// applies.
						MCRequestClient.getInstance().url(NIConstants.CheckPayPassword).addKeyValue("Token", userToken).addKeyValue("Password", userPass)
								.listener(new BaseReqListener<PayPasswordDialogResultBean>() {
									@Override
									public void onSuccess(PayPasswordDialogResultBean response) {
										PayPasswordDialogResultBean resultBean = (PayPasswordDialogResultBean) response;
										handleResult(resultBean);
									}

									@Override
									public void onFail(ServerErrorTypes errorTypes) {
										UIUtil.GetInstance().hideLoading();
										UIUtil.GetInstance().ShowNetworkError(errorTypes);
										// Network failures report -1, which is distinct from the
										// server codes listed in PayPasswordDialogResultBean.
										passwordCallback.onPasswordFail(-1);
									}

									// Maps the server code as follows. Code 0 succeeds. Codes
									// 113102 and 113002 show a toast with their message and fail
									// with that code. Any other code shows a data error and also
									// fails with it; for example, code 5 reaches
									// onPasswordFail(5).
									public void handleResult(PayPasswordDialogResultBean resultBean) {
										UIUtil.GetInstance().hideLoading();
										int code = resultBean.code;
										if (code == PayPasswordDialogResultBean.CODEMESSAGE.SUCCESS.getCode()) {
											passwordCallback.onPasswordSuccess();
										} else if (code == PayPasswordDialogResultBean.CODEMESSAGE.NO_INIT_PASSWORD.getCode()) {
											new SystemBlackToast(activity,
													activity.getResources().getText(R.string.No_Init_Password).toString());
											passwordCallback.onPasswordFail(code);
										} else if (code == PayPasswordDialogResultBean.CODEMESSAGE.PASSWORD_ERROR.getCode()) {
											new SystemBlackToast(activity,
													activity.getResources().getText(R.string.Password_Error).toString());
											passwordCallback.onPasswordFail(code);
										} else {
											UIUtil.GetInstance().ShowDateError();
											passwordCallback.onPasswordFail(code);
										}
									}
								}).build().startRequest();
					}
				} else {
					// hand back the password encrypted with the user's pay password key
					if (passwordGetCallback != null) {
						String userToken = UserInfoManager.instance().getUserToken();
						try {
							// The key comes from getPayPasswordKey applied to the user token, and
							// the encrypted string, not the typed text, is passed back.
							md5Pass = AESOperator.getInstance(AESOperator.getPayPasswordKey(userToken)).encrypt(userPass);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						passwordGetCallback.onPasswordGet(md5Pass);
					}
				}
			}
		});
	}

	/**
	 * Verify mode: the callback gets onPasswordSuccess only after the server returns code 0.
	 */
	public void showPayPasswordDialog(Activity activity, PayPasswordInterface passwordCallback) {
		this.activity = activity;
		PayPasswordDialog.passwordCallback = passwordCallback;
		inflateDialogView(true);
		// Nothing is shown for a finishing activity, although the view and callback were already
		// set up above.
		if (!this.activity.isFinishing()) {
			// Any dialog still showing from an earlier call is closed before the shared field is
			// replaced.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.DialogTips)).create();
			dialog.setCanceledOnTouchOutside(false);

			try {
				// The content view is set only after show, on the window that show created; an
				// exception from show is only logged.
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			dialog.setContentView(dialogView);
			dialog.setCancelable(true);
			try {
				android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// The width is the full screen width; the 1.0 factor leaves it unchanged.
				params.width = (int) (ScreenConstants.getScreenWidth() * 1.0);
				params.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear over the dialog for the
			// password input.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	/**
	 * Get mode: there is no server check, and the encrypted password goes straight to the
	 * callback.
	 */
	public void showPayPasswordGetDialog(Activity activity, PayPasswordGetInterface PasswordGetCallback) {
		this.activity = activity;
		PayPasswordDialog.passwordGetCallback = PasswordGetCallback;
		inflateDialogView(false);
		if (!this.activity.isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.DialogTips)).create();
			dialog.setCanceledOnTouchOutside(false);

			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			dialog.setContentView(dialogView);
			dialog.setCancelable(true);
			try {
				android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.width = (int) (ScreenConstants.getScreenWidth() * 1.0);
				params.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	/**
	 * Acts only while the dialog is showing. Removing the child views leaves dialogView empty,
	 * which is why every show call inflates a new view.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialogView.removeAllViews();
		}
	}
}
