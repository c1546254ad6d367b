/*
 * Supplies the common parameters and headers for OkHttp-based requests. GetBaseParams reads
 * language, app version, build code, country, device id and, when logged in, the user token at
 * call time. BuildBaseHeader sets language, platform and version headers on a request builder.
 */
package com.raltanor.networks;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class MCBaseHeaderBuilder extends BaseHeaderBuilder {

    /**
     * Only the latest map is kept. Each call assigns a fresh map, so maps returned earlier are not
     * changed later.
     */
    private Map<String, String> baseParamsMap;

    /**
     * A new map is built on each call. localtime is added only when Util.isTestMode is set, and Token only
     * when a user is logged in.
     */
    @Override
    public Map<String, String> GetBaseParams() {
        baseParamsMap = new HashMap<String, String>();

        String language = LanguageManager.getCurrentLanguageCode();
        baseParamsMap.put("language", language);
        if (Util.isTestMode) {
            baseParamsMap.put("localtime", Util.getCompactTimestamp());
        }
        baseParamsMap.put("fromtype", "android");

        // coreid is the fixed value 5, the same value RequestBaseBean sends.
        baseParamsMap.put("coreid", String.valueOf(5));
        baseParamsMap.put("appversion", String.valueOf(Util.getVersionNameFromApp()));

        baseParamsMap.put("buildcode", String.valueOf(Util.getBuildCode()));

        if (UserInfoManager.isLogin()) {
            baseParamsMap.put("Token", UserInfoManager.instance().getUserToken());
        }
        baseParamsMap.put("CountryCode", LanguageManager.getCountryCode());

        baseParamsMap.put("rem", GetPhoneInfo.getDeviceId());

        return baseParamsMap;
    }

    @Override
    public void BuildBaseHeader(Request.Builder requestBuilder) {


        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Lang", LanguageManager.getCurrentLanguageCode());

        // Same android:<version>:telrevan form that DataBaseRequest sends.
        headerBuilder.add("Platform", "android:" + Util.getVersionNameFromApp() + ":telrevan");

        headerBuilder.add("VersionName", Util.getVersionNameFromApp());
        headerBuilder.add("VersionCode", String.valueOf(Util.getVersionCode()));
        headerBuilder.add("BuildCode", String.valueOf(Util.getBuildCode()));

        // Request.Builder.headers replaces every header already on the builder, so
        // request-specific headers must be added after this call.
        requestBuilder.headers(headerBuilder.build());
    }
}
