/*
 * Turns http: URLs into https: and passes them through BaseRequestUtil.serverUrl; empty or
 * non-http URLs come back unchanged.
 */
package com.raltanor.headportrait.utils;

import org.jcodec.common.StringUtils;

public class HttpsUtil {
    public static String toHttps(String url){
        if(!StringUtils.isEmpty(url)&&url.startsWith("http:")){
            return com.raltanor.networks.BaseRequestUtil.serverUrl(url.replace("http:","https:"));
        }
        return url;
    }

    public static String toHttpsUrl(String url) {
        return toHttps(url);
    }
}
