/*
 * Bridges page JavaScript to a WebViewListener. finshCurrentPage is forwarded directly, while
 * notNetRetry is forwarded only when the network check reports a connection. A null listener turns
 * both calls into no-ops.
 */
package com.raltanor.headportrait.webview.listener;

import android.webkit.JavascriptInterface;

import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.Print;

/**
 * WebView Js接口
 */
public class WebViewJsInterface {
    public static int defaultValue = 100;

    WebViewListener listener;

    /**
     * 构造函数
     * @param listener
     */
    public WebViewJsInterface(WebViewListener listener){
        this.listener = listener;
    }

    /**
     * 结束当前Activity
     */
    @JavascriptInterface
    public void finshCurrentPage(){
        if(listener != null){
            listener.finshCurrentPage();
        }
    }


    /**
     * 断网之后点击重试的时候调用
     */
    @JavascriptInterface
    public void notNetRetry(){
        boolean flag = GetPhoneInfo.isNetworkAvailable();//判断网络状态
        Print.i("WebViewJsInterface","WebViewJsInterface","notNetRetry");
        // With no network the retry is dropped, so the listener is not asked to reload while still
        // offline.
        if(flag){
            if(listener != null){
                listener.notNetRetry();
            }
        }
    }

}
