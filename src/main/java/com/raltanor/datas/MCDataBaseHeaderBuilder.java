/*
 * Supplies the common headers and base parameters for network requests, reading every value from
 * the BaseClientProvider given at construction. BuildBaseHeader sets the language, platform and
 * version headers, while GetBaseParams returns language, client,
 * version, country and device values. A token is added only for a logged-in user, and a local time
 * only when the provider's hot-resource check passes.
 */
package com.raltanor.datas;

import com.raltanor.networks.BaseHeaderBuilder;
import com.raltanor.utils.Util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 配置OkhttpHeader
 */

public class MCDataBaseHeaderBuilder extends BaseHeaderBuilder {

    private final BaseClientProvider clientProvider;
    private Map<String, String> baseParamsMap;


    public MCDataBaseHeaderBuilder(BaseClientProvider provider){
        this.clientProvider = provider;
    }

    @Override
    public void BuildBaseHeader(Request.Builder builder) {
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Lang", clientProvider.getLanguage());
        // Wraps the version name between a fixed prefix and suffix, separated by colons.
        String useragent="android:"+clientProvider.getVersionName()+":aimee";
        headerBuilder.add("Platform", useragent);
        headerBuilder.add("VersionName",clientProvider.getVersionName());
        headerBuilder.add("VersionCode",String.valueOf(clientProvider.getVersionCode()));
        headerBuilder.add("BuildCode",String.valueOf(clientProvider.getClientVersionCode()));
        builder.headers(headerBuilder.build());
    }

    /**
     * 配置基础请求参数（类似get方法的param等）
     */
    @Override
    public Map<String, String> GetBaseParams() {
        // A new map is built on every call, so each result reflects the provider's state at that
        // moment and earlier results are left untouched.
        baseParamsMap = new HashMap<>();
        String Lanuage = clientProvider.getLanguage();
        baseParamsMap.put("language", Lanuage);
        if (clientProvider.CheckHotResource()) {
            String localTime = Util.getFormatedTime2();
            baseParamsMap.put("localtime", localTime);
        }
        baseParamsMap.put("fromtype", "android");

        baseParamsMap.put("coreid",String.valueOf(clientProvider.getCoreID()));

        baseParamsMap.put("appversion", String.valueOf(clientProvider.getVersionCode()));

        baseParamsMap.put("buildcode", String.valueOf(clientProvider.getClientVersionCode()));

        // The token is present only when logged in, so callers cannot count on this key.
        if (clientProvider.isLogin()){
            baseParamsMap.put("Token", clientProvider.getUserToken());
        }
        baseParamsMap.put("CountryCode",clientProvider.getSystemCountryCode());

        baseParamsMap.put("rem",clientProvider.getIMEI());

        return baseParamsMap;
    }
}
