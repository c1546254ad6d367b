package com.raltanor.headportrait.wxapi;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.wxpay.WechatOrder;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnPaymentListener;

/**
 * Pays a WeChat order the server made: the WeChat app takes the order and WXPayEntryActivity hands
 * its answer back, to the listener.
 */
public class WXPayUtils {

    public static void startPay(Activity activity, WechatOrder order, final SubscriptionActivity.PayToCompleteListener listener) {
        if (!WeixinUtil.isWeixinInstalled(activity)) {
            listener.onFailPay(activity.getString(R.string.weixin_not_install));
            return;
        }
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
            public void onAuthDenied() {
                listener.onFailPay("Auth Denied");
            }

            @Override
            public void onUserCancel() {
                // A cancelled payment leaves the subscription screen open, as it is.
            }
        });
    }
}
