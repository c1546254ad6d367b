package com.raltanor.mshare.qq;

import org.json.JSONObject;

/**
 * After authorization, saves the token, then runs login; the constructor leaves listener null, and
 * login accepts null.
 */
class TencentControl$1 extends TencentControl.BaseUiListener {
    TencentControl control1;
    QQLoginListener listener;

    @Override
    protected void onAuthData(JSONObject response) {
        TencentControl.saveAuthToken(response);
        control1.login(listener);
    }

    protected TencentControl$1(TencentControl tencentcontrol) {
        tencentcontrol.super();
        control1 = tencentcontrol;
    }
}
