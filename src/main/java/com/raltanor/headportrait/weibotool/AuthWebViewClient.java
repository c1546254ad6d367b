package com.raltanor.headportrait.weibotool;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the sign-in pages in the screen's WebView and tells the handler when a page starts and
 * ends loading.
 */
final class AuthWebViewClient extends WebViewClient {
    private final OAuthActivity activity;

    AuthWebViewClient(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.handler != null) activity.handler.sendEmptyMessage(AuthHandler.LOADING);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.handler != null) activity.handler.sendEmptyMessage(AuthHandler.LOADED);
    }
}
