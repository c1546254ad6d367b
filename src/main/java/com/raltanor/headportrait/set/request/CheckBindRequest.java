/*
 * Asks the server whether a phone number or an email address is already bound, and reports the
 * answer through CheckBindListener. Each method builds a form-style body from the user id, the
 * stored token, the value to check, the client type and the app version. It sends that body with
 * BaseStringRequestSendBean and parses the reply as a UserInfoBean. A StatusCode of -100 logs the
 * user out through LogOutManager, two codes per method map to bind(false) or bind(true), and a
 * transport failure calls fail().
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.net.Uri;

import com.raltanor.headportrait.utils.networks.BaseStringRequestSendBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.operators.SetLocalManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;

public class CheckBindRequest {

    public void requestBindPhone(final Activity activity, String userId, String regional,
                 String telphoneNumber, final CheckBindListener listener){
        final String uri = RequestUtil.getUri(RequestUtil.CheckTelNumberIsBind);
        // regional and telphoneNumber go into the body as given, without the Uri.encode that the
        // email check applies.
        String body = "useruid=" + userId
                + "&Token=" + SetLocalManager.instance().getUserToken()
                + "&regional=" + regional
                + "&telphonenumber=" + telphoneNumber
                + "&fromtype=android"
                + "&appversion=" + Util.getVersionName(CrashApplication.getAppContext());
        // When RequestUtil returns no uri for this key, nothing is sent and the listener is never
        // called.
        if (uri != null && uri.length() > 0) {
            new BaseStringRequestSendBean<UserInfoBean>(activity, UserInfoBean.class, body, uri){
                @Override
                protected void fail(ServerErrorTypes error) {
                    if (listener != null) {
                        listener.fail();
                    }
                }

                @Override
                protected void success(UserInfoBean userInfoBean) {
                    // -100 logs out without telling the listener. 10020 reports not bound and
                    // -10060 reports bound. A null bean or any other code produces no callback at
                    // all.
                    if(userInfoBean != null && userInfoBean.StatusCode == -100){
                        LogOutManager.getInstance().logOut(activity);
                    }else {
                        if(userInfoBean != null && userInfoBean.StatusCode == 10020) {
                            if (listener != null) {
                                listener.bind(false);
                            }
                        }else if(userInfoBean != null && userInfoBean.StatusCode == -10060) {
                            if (listener != null) {
                                listener.bind(true);
                            }
                        }
                    }
                }
            }.startGetBean();
        }
    }

    public void requestBindEmail(final Activity activity, String userId, String email,
                                 final CheckBindListener listener){
        final String uri = RequestUtil.getUri(RequestUtil.CheckEmailIsBind);
        String body = "useruid=" + userId
                + "&Token=" + SetLocalManager.instance().getUserToken()
                + "&email=" + Uri.encode(email)
                + "&fromtype=android"
                + "&appversion=" + Util.getVersionName(CrashApplication.getAppContext());
        if (uri != null && uri.length() > 0) {
            new BaseStringRequestSendBean<UserInfoBean>(activity, UserInfoBean.class, body, uri){
                @Override
                protected void fail(ServerErrorTypes error) {
                    if (listener != null) {
                        listener.fail();
                    }
                }

                @Override
                protected void success(UserInfoBean userInfoBean) {
                    if(userInfoBean != null && userInfoBean.StatusCode == -100){
                        LogOutManager.getInstance().logOut(activity);
                    }else {
                        // Handled the same way as the phone check, but this endpoint uses 10021
                        // for not bound and -10062 for bound.
                        if(userInfoBean != null && userInfoBean.StatusCode == 10021) {
                            if (listener != null) {
                                listener.bind(false);
                            }
                        }else if(userInfoBean != null && userInfoBean.StatusCode == -10062) {
                            if (listener != null) {
                                listener.bind(true);
                            }
                        }
                    }
                }
            }.startGetBean();
        }
    }

    /**
     * Callback shared by both checks: bind carries whether the value is already bound, and fail is
     * used only when the request itself fails, not for unexpected status codes.
     */
    public interface CheckBindListener {

        public void bind(boolean isBind);

        public void fail();
    }
}
