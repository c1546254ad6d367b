/*
 * A JavaScript bridge that forwards page requests (retry, close page, list-at-top state) to a
 * WebViewListener when one is set. These calls arrive on a WebView background thread, so listeners
 * must move UI work to the main thread themselves.
 */
package com.raltanor.headportrait.webview;

import android.webkit.JavascriptInterface;

import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Print;

public class WebViewJsInterface {

    /**
     * Static, so one value is shared by every instance and the whole process.
     */
    public static int loadingPercent = 100;

    WebViewListener listener;
    public WebViewJsInterface(WebViewListener listener)
    {
        super();
        this.listener = listener;
    }

    @JavascriptInterface
    public void notNetRetry()
    {
        boolean isNetState= GetPhoneInfo.isNetworkAvailable();
        Print.i("WebViewJsInterface", "WebViewJsInterface", "notNetRetry");
        // A retry request while offline is dropped silently, and the listener is not told.
        if(isNetState){
            if(null!=listener)
            {
                listener.notNetRetry();
            }
        }
    }

    @JavascriptInterface
    public void finshCurrentPage()
    {
        if(null!=listener)
        {
            listener.finshCurrentPage();
        }
    }

    @JavascriptInterface
    public void isListTop(boolean isListtop)
    {
        if(null!=listener)
        {
            listener.isListTop(isListtop);
        }
    }
}
