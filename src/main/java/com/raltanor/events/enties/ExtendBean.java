/*
 * One event record. The full constructor fills the app, device, locale, network and user fields
 * from a client provider and stamps the creation time; the empty constructor leaves every field at
 * its default.
 */
package com.raltanor.events.enties;

import android.os.Build;

import com.raltanor.events.operators.BaseClientProvider;

public class ExtendBean {
    public String eventName;
    public String fromType;
    public String appDevice;
    public String appVersion;
    public long createTime;
    public String language;
    public String deviceUID;
    public String fromVersion;
    public String country;
    public String networkType;
    public String userID;
    public String extend;

    public String value;
    public int number;
    /**
     * Stays 0 when the empty constructor is used.
     */
    public int userIntID=0;
    public String hopperID;

    public ExtendBean() {
    }

    /**
     * Reads every provider value once at construction, so the record is a snapshot taken when the
     * event is created.
     */
    public ExtendBean(BaseClientProvider iClientInfoBase, String eventName, String value,int number) {
        this.eventName = eventName;
        this.fromType = "Android";
        // Joins the device brand and board with a fixed separator into one string.
        this.appDevice = Build.BRAND + "....." + Build.BOARD;
        this.appVersion = iClientInfoBase.getClientVersionCode();
        // Creation time in epoch milliseconds, taken at construction rather than at send time.
        this.createTime = System.currentTimeMillis();
        this.language = iClientInfoBase.getLanguage();
        this.deviceUID = iClientInfoBase.getIMEI();
        this.fromVersion = iClientInfoBase.getSysVersionRelease();
        this.country = iClientInfoBase.GetCountry();
        this.networkType = iClientInfoBase.getNetworkTypeName();
        String usid = iClientInfoBase.getUserStringId();
        // Only a null string ID falls back to the provider's default mask UID. An empty string is
        // kept as is.
        this.userID = usid == null ? iClientInfoBase.getDefaultMaskUID() : usid;

        this.number=number;
        this.value=value;
        this.userIntID=iClientInfoBase.getUserIntId();
        this.appClientIP = iClientInfoBase.getClientIP();
        this.deviceType = iClientInfoBase.getDeviceType();
    }
    public String appClientIP;
    public String deviceType;

}
