/*
 * Lazily created singleton that forwards auth-code sending and account checks to a new request
 * object per call, passing the caller's Activity and listener straight through.
 */
package com.raltanor.headportrait.set.operators;

import android.app.Activity;

import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.CheckBindRequest;
import com.raltanor.headportrait.set.request.CheckUserNameRequest;

public class SetRequestServerManager {
    /**
     * Package-visible static field; instance() creates it on first use without synchronization.
     */
    static SetRequestServerManager manager;
    public static SetRequestServerManager instance(){
        if (manager == null){
            manager = new SetRequestServerManager();
        }
        return manager;
    }

    /**
     * 获取授权码
     */
    public void emailGetauthCode(Activity activity, String account, String key, String isemail){
        new AuthCodeRequest().sendAuthCode(activity,account,key,isemail);
    }

    /**
     * 获取昵称是否存在
     */
    public void checkUserNameIsExist(Activity activity, String userName, CheckUserNameRequest.CheckUserNameListener listener){
        new CheckUserNameRequest().requestExist(activity,userName,listener);
    }

    /**
     * 手机号是否已被绑定
     */
    public void checkPhoneBind(Activity activity, String regional, String telphoneNumber, CheckBindRequest.CheckBindListener listener) {
        // Unlike checkEmailBind, the user id is not a parameter but is read from UserInfoManager
        // at call time.
        new CheckBindRequest().requestBindPhone(activity, UserInfoManager.instance().getUserStringId(), regional, telphoneNumber, listener);
    }

    /**
     * 邮箱是否已被绑定
     */
    public void checkEmailBind(Activity activity, String userId, String email, CheckBindRequest.CheckBindListener listener) {
        new CheckBindRequest().requestBindEmail(activity, userId, email, listener);
    }
}
