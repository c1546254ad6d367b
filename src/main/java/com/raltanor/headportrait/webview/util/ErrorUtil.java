/*
 * Chooses which bundled asset page a WebView shows after a load error. With a connection and an
 * error code other than timeout, connect or proxy-authentication failure, it returns the
 * service-error page; otherwise it returns the offline page. Both URLs carry the current language
 * code as the lang query parameter.
 */
package com.raltanor.headportrait.webview.util;

import android.webkit.WebViewClient;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Print;

public class ErrorUtil {

    public static final String TAG;

    static {
        TAG = ErrorUtil.class.getName();
    }

    /**
     * 获取错误页面地址
     *
     * @param errorCode 错误代码
     * @return 错误页面路径
     */
    public static String getErrorPageUrl(int errorCode) {
        //处理是否展示错误页面
        Print.i(TAG, TAG, "errorCode:" + errorCode);
        // Example: online with ERROR_TIMEOUT still yields the offline page, because the error code
        // alone marks it as a network failure.
        boolean netIsAvailable = GetPhoneInfo.isNetworkAvailable();
        // 未联网时错误码可能是 -8、-6、-5
        return netIsAvailable && !isNetworkErrorCode(errorCode) ? getServiceErrorPageUrl() : getOfflinePageUrl();
    }

    public static String getOfflinePageUrl() {
        return "file:///android_asset/error_html/offline.html?lang=" + LanguageManager.getCurrentLanguageCode();
    }

    public static String getServiceErrorPageUrl() {
        return "file:///android_asset/error_html/service_error.html?lang=" + LanguageManager.getCurrentLanguageCode();
    }

    public static boolean isNetworkErrorCode(int errorCode) {
        return errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION;
    }
}
