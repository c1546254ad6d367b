/*
 * Supplies the shared event library with app-side settings and device data by delegating each call
 * to an app helper: preferences, user info, phone info, language and the application context. One
 * eager static instance is handed to MCEventManager.init.
 */
package com.raltanor.headportrait.events;

import android.content.Context;

import com.raltanor.events.BaseEventActivityConstants;
import com.raltanor.events.operators.BaseClientProvider;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.NetworkInterfaceManager;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * @描述 客户端所需配置
 */
public class MCEventClientProvider implements BaseClientProvider {
    /**
     * Created at class load and reused; the manager is built with this object.
     */
    public static MCEventClientProvider instance = new MCEventClientProvider();

    /**
     * Read from preferences under EventLogDuringSec and returned as a string.
     */
    @Override
    public String getEventLogDuringSec() {
        return SharedPreferencesManager.getInstance().getString2("EventLogDuringSec");
    }

    @Override
    public int getVersionCode() {
        return Util.getVersionCode();
    }

    @Override
    public Context getContext() {
        return CrashApplicationLike.getAppContext();
    }

    @Override
    public boolean isNetworkConnected() {
        return GetPhoneInfo.isNetworkConnected();
    }

    /**
     * Looked up on each call rather than cached.
     */
    @Override
    public String eventLogUrl() {
        return NetworkInterfaceManager.Inst().GetUrl(NIConstants.EventLog);
    }

    /**
     * Returns a new constants object on every call.
     */
    @Override
    public BaseEventActivityConstants getActivityEvents() {
        return new MCEventActivityConstants();
    }

    @Override
    public boolean isOpenFbEvent() {
        // Reads the static flag at call time, so changing it affects later checks.
        return Util.facebookEventEnabled;
    }

    /**
     * Name spelled as the interface declares it; returns the app's internal files directory.
     */
    @Override
    public File geFileDir() {
        return CrashApplicationLike.getAppContext().getFilesDir();
    }

    @Override
    public String getVersionName() {
        return Util.getVersionName(CrashApplicationLike.getAppContext());
    }

    @Override
    public String getLanguage() {
        return LanguageManager.getLanguage();
    }

    @Override
    public boolean getNotifacationState() {
        // Defaults to true when receiver_message has never been stored.
        return SharedPreferencesManager.getInstance().getBooleanWithDefault("receiver_message", true);
    }

    @Override
    public boolean getLoginState() {
        return UserInfoManager.isLogin();
    }


    /**
     * Account and user ids all come from the same UserInfoManager instance.
     */
    @Override
    public String getUserAccountId() {
        return UserInfoManager.instance().getUserAccountId();
    }

    @Override
    public String getClientVersionCode() {
        // Same number as getVersionCode, as a decimal string.
        return String.valueOf(Util.getVersionCode());
    }

    @Override
    public String getIMEI() {
        return GetPhoneInfo.getIMEI();
    }

    @Override
    public String getSysVersionRelease() {
        return GetPhoneInfo.getSystemVersion();
    }

    @Override
    public String GetCountry() {
        return GetPhoneInfo.getCountry();
    }


    @Override
    public String getNetworkTypeName() {
        return GetPhoneInfo.getNetworkTypeName();
    }

    @Override
    public String getUserStringId() {
        return UserInfoManager.instance().getUserStringId();
    }

    @Override
    public int getUserIntId() {
        return UserInfoManager.instance().getUserIntId();
    }

    @Override
    public String getDefaultMaskUID() {
        // Read under the default_mark_user_id key.
        return SharedPreferencesManager.getInstance().getString2("default_mark_user_id");
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return CrashApplicationLike.getOkHttpClient();
    }


    @Override
    public String getClientIP() {
        return Util.getClientIP();
    }

    @Override
    public String getDeviceType() {
        return GetPhoneInfo.getSystemName();
    }

    /**
     * Fixed true regardless of any setting.
     */
    @Override
    public boolean DUPLICATE_UMENG_EVENT() {
        return true;
    }
}
