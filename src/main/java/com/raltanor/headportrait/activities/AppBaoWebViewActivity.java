/*
 * Shows a web page in a WebView, loading the "url" extra with the "title" extra as its heading.
 * Links the page follows are loaded inside the same view and recorded in urlHistory, where a
 * second load within 100 ms replaces the last entry. Links containing "mailto" or "tel:" go to
 * openOutside, load errors switch to the page ErrorUtil gives for the code, and SSL errors cancel
 * the load. The page can call notNetRetry through the JavaScript interface to reload the first
 * url. Leaving a page opened from a notification starts the splash screen when this is the only
 * open screen.
 */
package com.raltanor.headportrait.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;

public class AppBaoWebViewActivity extends BaseActivity {

    /**
     * The page first loaded and the one notNetRetry reloads; it comes from the "url" extra and is
     * not changed by later link loads.
     */
    private String url = "";
    private String title = "";
    /**
     * Value of the "comfrom" extra; when it equals "notification", back and the back button also
     * call returnToSplash.
     */
    private String comeFrom;
    private WebView webView = null;
    private TextView titleView;
    private ProgressBar progressBar = null;
    /**
     * Urls loaded through link clicks, guarded by synchronizing on the list itself, since the
     * download listener and the WebViewClient both change it.
     */
    private List<String> urlHistory = new ArrayList<String>();
    /**
     * Points at the live screen; onDestroy clears it only while it still points at that screen.
     */
    public static AppBaoWebViewActivity instance;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_all_activity);
        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.set_web_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
        progressBar.setVisibility(View.GONE);
        instance = this;
        url = this.getIntent().getStringExtra("url");
        title = this.getIntent().getStringExtra("title");
        comeFrom = this.getIntent().getStringExtra("comfrom");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 下载文件
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // shouldOverrideUrlLoading already recorded the download link as a page, so its
                // entry is dropped again; this listener only does that and stops the load.
                synchronized (urlHistory) {
                    if (!urlHistory.isEmpty()) {
                        urlHistory.remove(urlHistory.size() - 1);
                    }
                }
                webView.stopLoading();
            }
        });
        WebSettings settings = webView.getSettings();
        // The shared settings from Util.initWebSettings are applied first, so the wide viewport,
        // no-cache and JavaScript settings after it take effect over them.
        Util.initWebSettings(settings);
        settings.setUseWideViewPort(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // A missing "title" extra leaves the heading empty instead of showing "null".
        titleView.setText(title == null ? "" : title);
        webView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring test, so any url with "mailto" anywhere in it, such as in a
                // query string, also goes to openOutside.
                if (url.contains("mailto") || url.contains("tel:")) {
                    return openOutside(context, url);
                }

                synchronized (urlHistory) {
                    // If the previous in-view load was under 100 ms ago, its entry is replaced:
                    // loading A at t=0 and B at t=50 leaves B as the last entry instead of A then
                    // B.
                    if (System.currentTimeMillis() - lastLoadTime < 100 && !urlHistory.isEmpty()) {// 如果两次点击太频繁
                        urlHistory.remove(urlHistory.size() - 1);
                    }
                    urlHistory.add(url);
                }

                // Loading the url here and returning true keeps the navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                // Set after loadUrl, so the next 100 ms window is measured from this call.
                lastLoadTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page replaces the failed page in the same view.
                String errorUrl = ErrorUtil.getErrorPage(errorCode);
                webView.loadUrl(errorUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Print.i("BaseActivity", "onReceivedSslError", error.toString());
                // Cancelling means a page with a certificate error is never shown; the error is
                // only logged.
                handler.cancel();
            }
        });
        // Fits the heading's text size to the screen width.
        TextUtil.adjustTextSize(this, titleView, ScreenConstants.getScreenWidth(), 0);
        webView.loadUrl(url);
        // The retry callback posts its reload through runOnUiThread, because WebView calls must
        // run on the UI thread.
        webView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
            @Override
            public void notNetRetry() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the first url, not the page that failed.
                        webView.loadUrl(url);
                    }

                });
            }

        }), "WebViewJsInterface");
        // The on-screen back button does the same as the system back key in onBackPressed.
        findViewById(R.id.set_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constant-first null check lets a missing "comfrom" extra fall through to a
                // plain finish.
                if (comeFrom != null && comeFrom.equals("notification")) {
                    returnToSplash();
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Compared first, so a newer screen's reference is not cleared when an older screen is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (comeFrom != null && comeFrom.equals("notification")) {
            returnToSplash();
            finish();
        } else {
            finish();
        }
    }

    public class WebViewHandleFactory {
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");
            // The bar shows while progress is below WebViewJsInterface.loadingPercent and hides
            // once it reaches or passes it.
            if (newProgress >= WebViewJsInterface.loadingPercent) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE); // 显示

            }
        }
    }

    private void returnToSplash() {
        // More than one screen in the list, this one included through BaseActivity.onCreate, means
        // a screen stays below after finish, so the splash screen is not started.
        if (CrashApplicationLike.activityList.size() > 1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
    }

    /**
     * Time of the last in-view link load; it starts at 0, so the first link is never treated as a
     * rapid repeat.
     */
    protected long lastLoadTime;
}
