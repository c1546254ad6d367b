/*
 * Bridge object whose annotated methods page JavaScript can call, forwarding a close request and a
 * retry to the WebViewListener given at construction; either call is dropped when that listener is
 * null.
 */
package net.telrevan.aimee.webview.listener;

import android.webkit.JavascriptInterface;

import com.raltanor.utils.Print;

import com.raltanor.headportrait.statistics.GetPhoneInfo;
import net.telrevan.aimee.webview.WebViewListener;

public class WebViewJsInterface {
    WebViewListener listener;
    public static int requestCode = 100;

    public WebViewJsInterface(WebViewListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void finshCurrentPage() {

        if (listener != null) {
            listener.finshCurrentPage();
        }


    }

    @JavascriptInterface
    public void notNetRetry() {
        boolean netAvailable = GetPhoneInfo.isNetworkAvailable();
        Print.i("WebViewJsInterface", "WebViewJsInterface", "notNetRetry");
        // A retry is forwarded only when the network is reported available; otherwise nothing is
        // called back.
        if (netAvailable) {
            if (listener != null) {
                listener.notNetRetry();
            }
        }
    }

}
