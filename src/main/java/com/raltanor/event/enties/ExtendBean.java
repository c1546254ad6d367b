/*
 * Builds one event record stamped with details about the device, app, locale, network and user at
 * the moment it is created. The three-argument constructor fills every field except hopperID and
 * extend, reading values from LanguageManager, GetPhoneInfo, UserInfoManager and Util.
 * EventLogTask adds these records to the list in the compressed event log.
 */
package com.raltanor.event.enties;

import android.os.Build;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

public class ExtendBean {
    public ExtendBean(String eventName, String value, int number) {
        this.eventName = eventName;
        this.fromType = "Android";
        // Joins brand and board with a literal five-dot separator, for example
        // "samsung.....msm8998".
        this.appDevice = Build.BRAND + "....." + Build.BOARD;
        // The version code is stored as a string by concatenating it with an empty string.
        this.appVersion = "" + Util.getVersionCode();
        this.createTime = System.currentTimeMillis();
        this.language = LanguageManager.getLanguage();
        this.deviceUID = GetPhoneInfo.getDeviceUid();
        this.fromVersion = GetPhoneInfo.getSystemVersion();
        this.country = LanguageManager.getCountryCode();
        this.networkType = GetPhoneInfo.getNetworkTypeName();
        String userId = UserInfoManager.instance().getUserStringId();
        // When no user is logged in, the id stored under "default_mark_user_id" is used instead,
        // so userID can still be null if that preference is also missing.
        if (userId == null)
            userId = SharedPreferencesManager.getInstance().getString("default_mark_user_id");
        this.userID = userId;

        this.number = number;
        this.value = value;
    }

    /**
     * Leaves every field at its Java default: null for strings and 0 for createTime and number.
     */
    public ExtendBean() {
    }

    /**
     * 事件名
     */
    public String eventName;

    /**
     * 来源类型
     */
    public String fromType;

    /**
     * 来源设备
     */
    public String appDevice;

    /**
     * 来源系统版本
     */
    public String fromVersion;

    /**
     * app版本
     */
    public String appVersion;

    /**
     * 设备号
     */
    public String deviceUID;

    /**
     * Not set by either constructor, so it stays null unless assigned directly.
     */
    public String hopperID;

    /**
     * 国家
     */
    public String country;

    /**
     * 网络类型
     */
    public String networkType;

    /**
     * 语言
     */
    public String language;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 用户id
     */
    public String userID;

    /**
     * Not set by either constructor, so it stays null unless assigned directly.
     */
    public String extend;

    public int number;

    public String value;


}
