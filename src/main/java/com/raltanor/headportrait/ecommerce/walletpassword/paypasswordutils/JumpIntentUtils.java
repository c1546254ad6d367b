/*
 * Static helpers that start the wallet screens: setting or resetting the pay password, cashing
 * out, the card list, and adding a card. Adding a card is the exception, because it opens only
 * after the pay-password dialog reports a verified password.
 */
package com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.ecommerce.cash.CashActivity;
import com.raltanor.headportrait.ecommerce.cash.CashAddCardActivity;
import com.raltanor.headportrait.ecommerce.cash.CashCardManagerActivity;
import com.raltanor.headportrait.ecommerce.walletpassword.SetPasswordNumberActivity;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview.PayPasswordDialog;

public class JumpIntentUtils {

    /**
     * Phone number, set-password type name and the go-to-cash flag travel to the set-password
     * screen as string-keyed extras.
     */
    public static void jumpToSetPassword(Context mContext, String phoneNum, String setPasswordType, boolean successGoCash) {
        Intent intent = new Intent(mContext, SetPasswordNumberActivity.class);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("set_password_type", setPasswordType);
        intent.putExtra("success_go_cash_activity", successGoCash);
        mContext.startActivity(intent);
    }

    public static void jumpToCash(Context mContext) {

        Intent intent = new Intent(mContext, CashActivity.class);

        mContext.startActivity(intent);
    }

    /**
     * The add-card screen starts only from onVerified. The activity is final so the callback can
     * still reach it after the asynchronous server check.
     */
    public static void jumpToAddCard(final Activity activity) {
        PayPasswordDialog.getInstance().showPayPassword(activity, new PayPasswordDialog.PayPasswordInterface() {
            @Override
            public void onVerified() {
                Intent intent = new Intent(activity, CashAddCardActivity.class);
                activity.startActivity(intent);
            }

            // A failed or refused check leaves the user where they are, since each failure branch
            // in the dialog has already shown its own toast, dialog or error.
            @Override
            public void onVerifyFailed(int statusCode) {

            }
        });
    }

    public static void jumpToCardList(Context mContext) {
        Intent intent = new Intent(mContext, CashCardManagerActivity.class);
        mContext.startActivity(intent);
    }
}
