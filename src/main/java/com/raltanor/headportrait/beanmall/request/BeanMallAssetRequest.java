/*
 * Fetches one user's assets of a given type, with themeversion=3, and routes the BeanMallAssetJson
 * reply to an ISignInListener. The constructor captures the user id once, so a request object
 * keeps that id even if the signed-in user changes later. A status of -100 logs the user out and
 * then calls tokenError, 18003 calls succeed, and anything else calls fail.
 */
package com.raltanor.headportrait.beanmall.request;

import android.app.Activity;

import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 获取用户资产(对象)接口的Url
 */
public class BeanMallAssetRequest {
    private static final String TAG = "LoginRequest";

    private String userId = "";
    private String type = "";

    public BeanMallAssetRequest(String type ) {
        this.type = type;
        // The id is read at construction time, so create a new request after the signed-in user
        // changes.
        this.userId = UserInfoManager.instance().getUserStringId();
    }
    public void requestBean(final Activity activity , final ISignInListener signinListener ) {
        MCRequestClient.newBuilder()
                .url(NIConstants.getAllAssetUrl)
                .addKeyValue("useruid", this.userId)
                .addKeyValue("assettype", this.type)
                .addKeyValue("themeversion", "3")
                .listener(new BaseReqListener<BeanMallAssetJson>() {
                    @Override
                    public void onSuccess(BeanMallAssetJson result) {
                        // The -100 check runs first: it logs out through LogOutManager with the
                        // activity, calls tokenError, and returns, so neither succeed nor fail
                        // fires.
                        if (result != null && "-100".equalsIgnoreCase(result.StatusCode)) {
                            //token过期
                            LogOutManager.getInstance().logOut(activity);
                            if (signinListener != null) {
                                signinListener.tokenError();
                            }
                            return;
                        }
                        // Only 18003, ignoring case, counts as success; a null result, a null
                        // status or any other code reaches fail with the result as received.
                        if (result != null && result.getStatusCode() != null
                                && result.getStatusCode().equalsIgnoreCase("18003")) {
                                if (signinListener != null) {
                                    signinListener.succeed(result);
                                }
                        } else {
                            if (signinListener != null) {
                                signinListener.fail(result);
                            }
                        }

                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (signinListener != null) {
                            // A request failure always reaches fail with null.
                            signinListener.fail(null);
                        }
                    }
                }).
                build().startRequest();
    }

    /**
     * tokenError takes no argument and fires only after logOut has been called.
     */
    public interface ISignInListener {
        public void succeed(Object obj);

        public void fail(Object obj);
        public void tokenError();
    }

}
