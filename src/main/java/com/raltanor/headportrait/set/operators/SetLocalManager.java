/*
 * Reads the signed-in user's state from AppPreferences through one lazily created shared instance:
 * the login flags, id, token, name and phone, plus the profile bean from RequestUtil, which is
 * returned only while logged in.
 */
package com.raltanor.headportrait.set.operators;

import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.AppPreferences;

public class SetLocalManager {

    public static final String NOTIFICATION_EXPRIED_TOKEN = "NOTIFICATION_EXPRIED_TOKEN";
    static SetLocalManager manager;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SetLocalManager instance() {
        if (manager == null)
            manager = new SetLocalManager();
        return manager;
    }

    public boolean hasThreeLogin() {
        return AppPreferences.getInstance().getBoolean("three_plantform");
    }

    public String getUserId() {
        return AppPreferences.getInstance().getString("userIdString");
    }

    public String getUserToken() {
        return AppPreferences.getInstance().getString("userToken", "");
    }

    /**
     * A logged-out user gets an empty string. Otherwise the stored phone number wins, and the
     * username is used instead only when it is non-empty and RequestUtil.phoneFormat accepts it.
     */
    public String getUserPhone() {
        if (isLogin()) {
            String number = AppPreferences.getInstance().getString("USER_TELPHONENUMBER", "");
            if (number != null && number.length() > 0) {
                return number;
            } else {
                String userName = AppPreferences.getInstance().getString("username", "");
                if (userName != null && userName.length() > 0) {
                    if (RequestUtil.phoneFormat(userName))
                        return userName;
                }
            }
        }
        return "";
    }

    public boolean isLogin() {
        return AppPreferences.getInstance().getBoolean("isLogin");
    }

    public String getLoginUserName() {
        return AppPreferences.getInstance().getString("username");
    }

    public UserInfoBean getUserInfo() {
        if (!isLogin()) {
            return null;
        }
        return RequestUtil.getUserInfo();
    }

    /**
     * Only a logged-in third-platform account that has not set a password yields false. Logged-out
     * users get true.
     */
    public boolean hasSetPWD() {
        if (instance().isLogin()) {
            UserInfoBean userInfoBean = instance().getUserInfo();
            if (userInfoBean.ThirdPlatform && !userInfoBean.HasSetPWD) {
                return false;
            }
        }
        return true;
    }
}
