/*
 * Launches a WeChat Pay request from server-prepared order fields and maps the WeChat listener
 * events onto OnPaymentCallback. pay first checks that WeChat is installed, then builds the PayReq
 * and hands it to WeixinUtil. WeixinUtil's listener maps success, user cancel, auth denial and
 * errors to the callback. getLocalIpAddress is a standalone helper returning the first
 * non-loopback IPv4 address it finds.
 */
package com.raltanor.headportrait.ecommerce.payments;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayWXServerBean;
import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnPaymentListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class WeixinPaymentServer {

    public static void pay(Activity activity, PrePayWXServerBean bean, final OnPaymentCallback callback) {
        WeixinUtil weixinUtil = WeixinUtilConfig.createWeixinUtil(activity);
        // Without WeChat the user sees a notice, and the caller gets onFailure with a null
        // message, so callback code must accept null.
        if (!weixinUtil.isAppInstalled()) {
            UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.weixin_not_install), null);
            callback.onFailure(null);
            return;
        }

        PayReq payReq = buildPayRequest(bean);

        weixinUtil.pay(payReq, new OnPaymentListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onUserCancel() {
                callback.onCancel();
            }

            @Override
            public void onAuthDenied() {
                // The listener gives no message for auth denial, so a fixed text is reported.
                callback.onFailure("Auth Denied");
            }

            @Override
            public void onError(String s) {
                callback.onFailure(s);
            }

            @Override
            public void onOperating() {

            }
        });
    }

    private static PayReq buildPayRequest(PrePayWXServerBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.AppId;
        req.partnerId = bean.PartnerId;
        req.prepayId = bean.PrepayId;
        // The package value is fixed, while all other fields, including the signature, are copied
        // unchanged from the server bean, so the signature comes ready-made in the bean.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.NonceStr;
        req.timeStamp = bean.TimeStamp;
        req.sign = bean.Sign;
        return req;
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback one whose text is IPv4; IPv6 addresses are skipped. Returns null when none
     * matches or when enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        boolean isIPV4 = InetAddressUtils.isIPv4Address(ipAddress);
                        if (isIPV4)
                            return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
