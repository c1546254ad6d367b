/*
 * Sends one activation request and records the result as a boolean in shared preferences under the
 * key " isActive". The URL is first resolved through RequestUtil.getUri. If that gives null or an
 * empty string, nothing is sent and the flag is left as it was. A reply whose StatusCode is 13000
 * or -10014 stores true. Any other code, a null bean or a transport failure stores false.
 */
package com.raltanor.headportrait.set.request;

import android.content.Context;

import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.networks.BaseStringRequestSendBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

public class ActiveRequest {
    public static void requestActive(Context context,String url,String content){
        String requestUrl = RequestUtil.getUri(url);
        if (requestUrl != null && requestUrl.length() > 0) {
            new BaseStringRequestSendBean<UserInfoBean>(context, UserInfoBean.class,
                    content, requestUrl) {


                @Override
                protected void success(UserInfoBean userInfoBean) {
                    if (userInfoBean != null && userInfoBean.StatusCode == 13000) {
                        // The key has a leading space, so any reader of this flag must use the
                        // identical string.
                        SharedPreferencesManager.getInstance().putBoolean(" isActive", true);
                    } else if (userInfoBean != null && userInfoBean.StatusCode == -10014) {
                        SharedPreferencesManager.getInstance().putBoolean(" isActive", true);
                    } else {
                        SharedPreferencesManager.getInstance().putBoolean(" isActive", false);
                    }
                }

                @Override
                protected void fail(ServerErrorTypes error) {
                    SharedPreferencesManager.getInstance().putBoolean(" isActive", false);
                }
            }.startGetBean();
        }
    }
}
