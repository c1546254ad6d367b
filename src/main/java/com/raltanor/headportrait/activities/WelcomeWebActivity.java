/*
 * Shows a full-screen WebView for the page URL passed in the URL_PARAM extra, with a loading
 * overlay on top. The page drives the screen through a JavaScript bridge object: hideLoading hides
 * the overlay 100 ms later, and enterEntry closes this screen and opens EntryActivity. Bridge
 * calls move to the UI thread before touching views, and onDestroy tears the WebView down.
 */
package com.raltanor.headportrait.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;

public class WelcomeWebActivity extends BaseActivity {

    private View loadingLayout;
    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_web);
        webView = (WebView) findViewById(R.id.app_webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loadingLayout = findViewById(R.id.webview_loading_layout);
        String url = getIntent().getStringExtra("URL_PARAM");

        // onPageFinished is overridden to do nothing, so the overlay stays until the page itself
        // calls hideLoading.
        webView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        // No cache is used, so each visit fetches the page afresh; JavaScript, DOM storage and
        // database are enabled for the page scripts and the bridge.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        Util.initWebSettings(webView.getSettings());
        webView.addJavascriptInterface(new JavaCallJs(), "telrevan_js");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the base cleanup; any exception from destroy is ignored.
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    public class JavaCallJs {

        @JavascriptInterface
        public void enterEntry(String url) {
            // Bridge methods are called on a WebView background thread, so the finish and the
            // activity start are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WelcomeWebActivity.this.finish();
                    startActivity(new Intent(WelcomeWebActivity.this, EntryActivity.class));
                }
            });
        }

        @JavascriptInterface
        public void hideLoading(String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.INVISIBLE);
                        }
                    }, 100);
                }
            });
        }
    }
}
