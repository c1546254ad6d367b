package com.raltanor.headportrait.register;

import android.app.Activity;

import com.raltanor.headportrait.set.util.LoginRegisterType;

/**
 * The older screens' sign-up (an e-mail account and its password), handed on to the account
 * service's register request; the callback hears the user's id or the error to show.
 */
public class RegisterRequest {

    public interface Callback {
        void success(String userUid);

        void error(String message);
    }

    private final Activity activity;
    private final String userName;
    private final String password;
    private Callback callback;

    public RegisterRequest(Activity activity, String userName, String password) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    public RegisterRequest setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        com.raltanor.headportrait.set.request.RegisterRequest request = new com.raltanor.headportrait.set.request.RegisterRequest(
                activity, userName, password, LoginRegisterType.Type.Email, null);
        request.setRegisterListener(new com.raltanor.headportrait.set.request.RegisterRequest.IRegisterListener() {
            @Override
            public void success(String userUid) {
                if (callback != null) {
                    callback.success(userUid);
                }
            }

            @Override
            public void error(String message, int httpCode) {
                if (callback != null) {
                    callback.error(message);
                }
            }
        });
        request.request();
    }
}
