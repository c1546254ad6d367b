/*
 * Static helpers that start wallet password and cash screens through explicit intents and pass
 * their arguments as named extras. One helper first shows the shared pay password dialog. It opens
 * the add-card screen only after the server accepts the password.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.ecommerce.cash.CashActivity;
import com.raltanor.headportrait.ecommerce.cash.CashAddCardActivity;
import com.raltanor.headportrait.ecommerce.cash.CashCardManagerActivity;
import com.raltanor.headportrait.ecommerce.mywallet.ShopParamConstants;

public class JumpIntentUtils {
	/**
	 * The extra keys phone_num and set_password_type must match what the target screen reads; here
	 * the type is passed as a String.
	 */
	public static void startSetPasswordMsgActivity(Context context, String phone_num, String set_password_type) {
		Intent intent = new Intent(context, SetWalletPasswordMsgActivity.class);
		intent.putExtra("phone_num", phone_num);
		intent.putExtra("set_password_type", set_password_type);
		context.startActivity(intent);
	}

	/**
	 * Here set_password_type is put as the enum value rather than a String, so the receiving
	 * screen must read it as a serializable extra.
	 */
	public static void startSetPasswordNumberActivity(Context context, ShopParamConstants.SetPasswordType set_password_type, String commit_MSG_CODE) {
		Intent intent = new Intent(context, SetWalletPasswordNumberActivity.class);
		intent.putExtra("set_password_type", set_password_type);
		intent.putExtra("commit_MSG_CODE", commit_MSG_CODE);
		context.startActivity(intent);
	}

	public static void startCashActivity(Context context) {
		Intent intent = new Intent(context, CashActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The dialog checks the entered password with the server. On a failure code the callback does
	 * nothing, so no screen is opened.
	 */
	public static void showPayPasswordAndAddCard(final Activity activity) {
		PayPasswordDialog.getInstance().showPayPasswordDialog(activity, new PayPasswordDialog.PayPasswordInterface() {
			@Override
			public void onPasswordSuccess() {
				Intent intent = new Intent(activity, CashAddCardActivity.class);
				activity.startActivity(intent);
			}

			@Override
			public void onPasswordFail(int code) {

			}
		});
	}

	public static void startCashCardManagerActivity(Context context) {
		Intent intent = new Intent(context, CashCardManagerActivity.class);
		context.startActivity(intent);
	}
}
