package com.raltanor.headportrait.wxapi;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.wxpay.WechatOrder;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.weixinutil.listener.OnPaymentListener;

/**
 * Pays a WeChat order that the server made: its fields go into WeChat's pay request, and WeChat's
 * answer (through WXPayEntryActivity) reaches the listener; a refusal or cancel counts as failed.
 */
public class WXPayUtils {

    public static void startPay(final Activity activity, WechatOrder order, final SubscriptionActivity.PayToCompleteListener listener) {
        WeixinUtilConfig.createWeixinUtil(activity).pay(order.getPrepayId(), order.getNoncestr(), order.getTimestamp(), order.getSign(), new OnPaymentListener() {
            @Override
            public void onSuccess() {
                listener.onPayToComplete();
            }

            @Override
            public void onOperating() {
            }

            @Override
            public void onError(String error) {
                listener.onFailPay(error);
            }

            @Override
            protected void onAuthDenied() {
                listener.onFailPay(activity.getString(R.string.payfail));
            }

            @Override
            protected void onUserCancel() {
                listener.onFailPay(activity.getString(R.string.payfail));
            }
        });
    }
}
