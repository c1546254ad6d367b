/*
 * Supplies the common request headers and a base parameter map for the networking layer.
 * BuildBaseHeader sets the language code, a platform string and an escaped user agent on the
 * request builder. GetBaseParams returns a new empty HashMap on each call.
 */
package com.raltanor.headportrait.aanewrequest;

import android.webkit.WebSettings;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class SSBaseHeaderBuilder extends BaseHeaderBuilder {
    /**
     * 网络基础头参数配置
     */
    @Override
    public void BuildBaseHeader(Request.Builder builder) {
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Lang", LanguageManager.getCurrentLanguageCode());
        // The value takes the form "android:<version name>:telrevan".
        headerBuilder.add("Platform", "android:" + Util.getVersionNameFromApp() + ":telrevan");
        headerBuilder.add("User-Agent", getUserAgent());
        // Request.Builder.headers replaces every header already on the builder, so this has to run
        // before any request-specific headers are added.
        builder.headers(headerBuilder.build());
    }

    /**
     * 返回网络基础参数集合
     * param的value只能为String
     */
    private Map<String, String> params;

    @Override
    public Map<String, String> GetBaseParams() {
        // Creates a new map on each call, so entries added for one request do not carry over to
        // the next.
        params = new HashMap<>();
        return params;
    }

    private static String getUserAgent() {
        String userAgent;
        try {
            // If this throws any exception, the http.agent system property is used instead.
            userAgent = WebSettings.getDefaultUserAgent(CrashApplicationLike.getAppContext());
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        // escape non-printable and non-ASCII characters so the header value stays valid
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
