/*
 * A JavaScript bridge object that lets a page set the native title text through its listener.
 */
package com.raltanor.headportrait.webview;

import android.webkit.JavascriptInterface;

import com.raltanor.headportrait.utils.NotProguard;

public class FAQJSJumpInterface {

    private FAQJSJumpInterfaceListener listener;

    public FAQJSJumpInterface(FAQJSJumpInterfaceListener listener) {
        super();
        this.listener = listener;
    }

    @JavascriptInterface
    @NotProguard
    public void setTitle(String title) {
        // A null title is ignored; exceptions from the listener, including a null listener, are
        // logged and not passed back to the script.
        if (title != null) {
            try {
                listener.setTitleText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
