/*
 * Holds client and device details for request bodies. The fields are filled at construction from
 * the language, app version, build, phone info, country and screen helpers. Inst can be called
 * again to refresh them, including localTime.
 */
package com.raltanor.headportrait.geturls;

import android.content.Context;
import android.os.Build;

import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

public class RequestJsonBean {
    public String platform;
    public String language;
    public String application;
    public String version;
    public String coreVersion;
    public String localTime;
    public String versionCode;
    public String ScreenInfo;
    public String AppDevice;
    public String DeviceSystem;
    public String Country;
    public String DeviceUID;

    public RequestJsonBean(Context context) {
        Inst(context);
    }

    public void Inst(Context context) {
        // One try covers every assignment, so if a helper throws, the fields set before it keep
        // their new values and the later ones are left unchanged.
        try {
            platform = "Android";
            language = LanguageManager.getCurrentLanguageCode();
            application = "telrevan";
            version=""+ Util.getVersionName(context);
            versionCode = "" + Util.getVersionCode();
            coreVersion = "5";
            // Epoch milliseconds at the time of the call, as a string.
            localTime = "" + System.currentTimeMillis();
            AppDevice = Build.BRAND + "  " + Build.BOARD + "  " +Build.MODEL;
            // Joins system name, system version and CPU info with two spaces, as AppDevice does
            // for brand, board and model.
            DeviceSystem = GetPhoneInfo.getSystemName() + "  " + GetPhoneInfo.getSystemVersion()+ "  " + GetPhoneInfo.getCpuInfo();
            Country = InitAppLanguage.getCountry();
            ScreenInfo = ScreenConstants.getScreenWidth() + "x" + ScreenConstants.getScreenHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
