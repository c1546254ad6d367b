/*
 * Chooses which bundled error page a WebView shows after a load error. It shows the service-error
 * page when the network is up and the error is not retryable, and the offline page otherwise. Both
 * pages receive the current language code as a lang query parameter.
 */
package com.raltanor.headportrait.webview;

import android.webkit.WebViewClient;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Print;

public class ErrorUtil {
    public static final String TAG = "com.raltanor.headportrait.webview.ErrorUtil";

    /**
     * 对WebView的错误页面进行底层逻辑处理
     * @param errorCode 错误码
     * @return 规定原则对应路径
     */
    public static String getErrorPage(int errorCode) {
        Print.i(TAG, TAG, "errorCode:" + errorCode);
        String url = null;
        // With the network up, ERROR_HOST_LOOKUP (not retryable) gives the service-error page,
        // while ERROR_TIMEOUT (retryable) gives the offline page. With the network down, the
        // offline page is chosen for every code.
        if (GetPhoneInfo.isNetworkAvailable() && !isRetryableError(errorCode))
            url = getServiceErrorPage();
        else
            url = getOfflinePage();
        return url;
    }

    public static String getOfflinePage() {
        return "file:///android_asset/error_html/offline.html?lang=" + LanguageManager.getLanguageCode();
    }

    public static String getServiceErrorPage() {
        return "file:///android_asset/error_html/service_error.html?lang=" + LanguageManager.getLanguageCode();
    }

    /**
     * Chooses the same way as getErrorPage but checks only connectivity, with no error code.
     */
    public static String getDefaultErrorPage() {
        boolean isConnected = GetPhoneInfo.isNetworkAvailable();

        if (isConnected)
            return getServiceErrorPage();
        else
            return getOfflinePage();
    }

    /**
     * 判断网页错误可不可重试
     * @return true 可以重试
     */
    public static boolean isRetryableError(int errorCode) {
        // Only ERROR_CONNECT, ERROR_TIMEOUT and ERROR_PROXY_AUTHENTICATION return true; every
        // listed or unlisted other code returns false.
        boolean retry = false;
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP: // 网页没找到
                retry = false;
                break;
            case WebViewClient.ERROR_UNKNOWN:
                retry = false;
                break;
            case WebViewClient.ERROR_CONNECT: // 无法连接到服务器
                retry = true;
                break;
            case WebViewClient.ERROR_TIMEOUT: // 连接超时
                retry = true;
                break;
            case WebViewClient.ERROR_BAD_URL:
                retry = false;
                break;
            case WebViewClient.ERROR_IO:
                retry = false;
                break;
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                retry = false;
                break;
            case WebViewClient.ERROR_REDIRECT_LOOP:
                retry = false;
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                retry = false;
                break;
            case WebViewClient.ERROR_FILE:
                retry = false;
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                retry = false;
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                retry = true;
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                retry = false;
                break;
            case WebViewClient.ERROR_UNSAFE_RESOURCE:
                retry = false;
                break;
        }

        return retry;
    }
}
