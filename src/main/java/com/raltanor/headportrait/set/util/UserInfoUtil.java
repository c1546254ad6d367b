package com.raltanor.headportrait.set.util;

import android.content.Context;

import com.raltanor.headportrait.set.entity.UserInfo;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;

/**
 * The older profile editor's view of the stored profile.
 */
public class UserInfoUtil {

    /**
     * The signed-in user's profile, or null when no one is signed in. The stored profile keeps its
     * gender as "M" or "F", its region and city, and no district.
     */
    public static UserInfo getUserInfo() {
        UserInfoBean bean = RequestUtil.getUserInfo();
        if (bean == null) {
            return null;
        }
        return new UserInfo(bean.NickName, bean.UserName, bean.UserGender == null ? null : bean.UserGender.toLowerCase(),
                bean.Regional, bean.CityName, null);
    }

    /** A location as the address screens write a region: province, city and district run together. */
    public static String formatLocation(Context context, String province, String city, String district) {
        return province + city + district;
    }
}
