/*
 * Reads the current user's identity from the shared AppPreferences instance by fixed keys, and
 * gets the full profile through RequestUtil.
 */
package com.raltanor.headportrait.set.util;

import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.utils.AppPreferences;

public class UserInfoManager {

    /**
     * 拿到自己的用户Id
     *
     * @return
     */
    public static String getUserStringId() {
        String returnString = AppPreferences.getInstance().getString("userIdString");
        // A missing "userIdString" entry comes back as null and is turned into an empty string, so
        // this method never returns null.
        if (returnString == null) {
            returnString = "";
        }

        return returnString;
    }

    /**
     * 拿到自己的用户Id
     *
     * @return
     */
    public static int getUserIntId() {
        return AppPreferences.getInstance().getInt("userIdInt");
    }

    /**
     * 获得用户名
     *
     * @return
     */
    public static String getUserName() {
        return AppPreferences.getInstance().getString("username");
    }

    /**
     * 拿到用户个人信息
     *
     * @return
     */
    public static UserInfoBean getUserInfo() {
        return RequestUtil.getUserInfo();
    }
}
