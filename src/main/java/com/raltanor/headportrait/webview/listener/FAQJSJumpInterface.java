/*
 * Exposes setTitle to page JavaScript through the WebView bridge and passes each non-null title to
 * the listener given at construction.
 */
package com.raltanor.headportrait.webview.listener;

import android.webkit.JavascriptInterface;

import com.raltanor.headportrait.utils.NotProguard;

public class FAQJSJumpInterface {

    private FAQJSJumpInterfaceListener listener;

    /**
     * 构造函数
     * @param listener
     */
    public FAQJSJumpInterface(FAQJSJumpInterfaceListener listener){
        this.listener = listener;
    }

    /**
     * headfaq 设置标题
     * @param title
     */
    @JavascriptInterface
    @NotProguard
    public void setTitle(String title){
        if(title != null){
            // Exceptions from the listener are printed and swallowed, so they never reach the
            // JavaScript caller.
            try {
                listener.setTitleText(title);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
