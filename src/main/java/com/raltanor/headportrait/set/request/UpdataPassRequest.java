/*
 * Asks the server to set a new password for a user name, sending "username" and "newpassword" to
 * UpdatePasswordWebService. The reply bean is passed to UpdatePassListener.result() on success and
 * null on transport failure; a null listener is allowed and simply gets nothing.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;

import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.BaseBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class UpdataPassRequest {
    private static final String TAG = "UpdataPassRequest";
    private String userName = "";
    private String pass = "";

    UserInfoBean info = null;
    Activity activity = null;

    public UpdataPassRequest(Activity activity, String userName, String pass) {
        this.userName = userName;
        this.pass = pass;
        this.activity = activity;
    }

    public void requestChangePass(final UpdatePassListener signinListener) {
        MCRequestClient.newBuilder().url(NIConstants.UpdatePasswordWebService)
                .addKeyValue("username", userName)
                .addKeyValue("newpassword", pass)
                .listener(new BaseReqListener<BaseBean>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        if (signinListener != null) {
                            // A null argument marks a transport failure; a non-null bean is passed
                            // on unchecked, so callers must read its status themselves.
                            signinListener.result(null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (signinListener != null) {
                            signinListener.result(bean);
                        }
                    }
                }).build().startRequest();

    }

    public static interface UpdatePassListener {
        public void result(BaseBean json);
    }
}
