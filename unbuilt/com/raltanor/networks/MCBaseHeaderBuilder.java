package com.raltanor.networks;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Supplies the common parameters and headers for okhttp requests.
 */
public class MCBaseHeaderBuilder extends BaseHeaderBuilder {

    private Map<String, String> baseParamsMap;

    /**
     * A new map is built on each call. localtime is added only when Util.Y is set, and Token only
     * when a user is logged in.
     */
    @Override
    public Map<String, String> GetBaseParams() {
        baseParamsMap = new HashMap<String, String>();

        String language = LanguageManager.d();
        baseParamsMap.put("language", language);
        if (Util.Y) {
            baseParamsMap.put("localtime", Util.d());
        }
        baseParamsMap.put("fromtype", "android");

        // coreid is the fixed value 5, the same one RequestBaseBean sends.
        baseParamsMap.put("coreid", String.valueOf(5));
        baseParamsMap.put("appversion", String.valueOf(Util.h()));

        baseParamsMap.put("buildcode", String.valueOf(Util.f()));

        if (UserInfoManager.isLogin()) {
            baseParamsMap.put("Token", UserInfoManager.instance().getUserToken());
        }
        baseParamsMap.put("CountryCode", LanguageManager.w());

        baseParamsMap.put("rem", GetPhoneInfo.a());

        return baseParamsMap;
    }

    @Override
    public void BuildBaseHeader(Request.Builder requestBuilder) {


        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.a("Lang", LanguageManager.d());

        // Same android:<version>:telrevan form that DataBaseRequest sends.
        headerBuilder.a("Platform", "android:" + Util.h() + ":telrevan");

        requestBuilder.b("VersionName", Util.h());
        requestBuilder.b("VersionCode", String.valueOf(Util.e()));
        requestBuilder.b("BuildCode", String.valueOf(Util.f()));

        requestBuilder.a(headerBuilder.a());
    }
}
