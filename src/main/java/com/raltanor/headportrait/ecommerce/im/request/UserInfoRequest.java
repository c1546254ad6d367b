/*
 * Requests user info for a list of ids and reports the outcome to a RequestUserListener. That
 * listener's success overloads do nothing by default, while fail() must be implemented. A separate
 * reply listener turns a certified-status reply into success only for StatusCode 200.
 */
package com.raltanor.headportrait.ecommerce.im.request;

import android.app.Activity;

import com.raltanor.headportrait.ecommerce.im.request.bean.UserInfoBean;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.CertifiedStatusResultBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class UserInfoRequest {

    /**
     * userIds is sent as the UserIds value, and the request times out after 5 * 1000 = 5000 ms.
     * fail() is called when the request fails or for a reply whose
     * StatusCode is not 0.
     */
    public static void fetchUserInfo(String userIds, final Activity activity, final RequestUserListener listener) {
        MCRequestClient.newBuilder().url(NIConstants.ChatGetUserInfo)
                .addKeyValue("UserIds", userIds)
                .timeout(5 * 1000)
                .listener(new BaseReqListener<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result) {
                        onUserInfo(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        // With no listener, both failures and replies are ignored.
                        if (listener != null)
                            listener.fail();
                    }

                    public void onUserInfo(UserInfoBean result) {
                        if (listener != null) {
                            if (result.StatusCode == 0)
                                listener.success(result);
                            else
                                listener.fail();
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * An abstract class rather than an interface, so a caller overrides only the success overload
     * for the reply type it expects; Java chooses the overload from the bean's static type.
     */
    public static abstract class RequestUserListener {
        public void success(UserInfoBean bean) {

        }

        public void success(CertifiedStatusResultBean strBean) {

        }

        public abstract void fail();
    }

    /**
     * listener is package-private and set by whoever creates this object; while it is null, every
     * reply is ignored.
     */
    static final class CertifiedStatusListener extends BaseReqListener<CertifiedStatusResultBean> {
        UserInfoRequest.RequestUserListener listener;

        public void onSuccess(CertifiedStatusResultBean result) {
            onCertifiedStatus(result);
        }

        @Override
        public void onFail(ServerErrorTypes errorType) {
            if (listener != null)
                listener.fail();
        }

        public void onCertifiedStatus(CertifiedStatusResultBean result) {
            if (listener != null) {
                // Success here requires StatusCode 200, whereas fetchUserInfo requires 0.
                if (result.StatusCode == 200)
                    listener.success(result);
                else
                    listener.fail();
            }
        }
    }
}
