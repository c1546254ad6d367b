/*
 * A WebViewClient subclass that adds no behaviour beyond the platform defaults.
 */
package com.raltanor.headportrait.webview.util;

import android.content.Context;
import android.webkit.WebViewClient;

public class BasicWebViewClientEx extends WebViewClient {

    public BasicWebViewClientEx(Context context) {
        super();
    }

}
