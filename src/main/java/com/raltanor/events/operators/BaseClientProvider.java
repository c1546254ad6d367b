package com.raltanor.events.operators;

import android.content.Context;

import com.raltanor.events.BaseEventActivityConstants;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * What the event log needs from the app: where and how often to send, the page events, and the
 * client, user and device facts each event carries.
 */
public interface BaseClientProvider {
    String getEventLogDuringSec();
    int getVersionCode();
    Context getContext();
    boolean isNetworkConnected();
    String eventLogUrl();
    BaseEventActivityConstants getActivityEvents();
    boolean isOpenFbEvent();
    File geFileDir();
    String getVersionName();
    String getLanguage();
    boolean getNotifacationState();
    boolean getLoginState();
    String getUserAccountId();
    String getClientVersionCode();
    String getIMEI();
    String getSysVersionRelease();
    String GetCountry();
    String getNetworkTypeName();
    String getUserStringId();
    int getUserIntId();
    String getDefaultMaskUID();
    OkHttpClient getOkHttpClient();
    String getClientIP();
    String getDeviceType();
    boolean DUPLICATE_UMENG_EVENT();
}
