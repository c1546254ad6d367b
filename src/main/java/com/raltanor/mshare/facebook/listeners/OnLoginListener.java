package com.raltanor.mshare.facebook.listeners;

import com.raltanor.mshare.enties.MUserInfo;

/**
 * 登录回调接口
 */
public interface OnLoginListener extends OnBaseListener {

    /**
     * 登录成功回调
     */
    void onLoginWithUser(MUserInfo userInfo);

    /**
     * 注销用户
     */
    void onLogout();

}
