/*
 * Generic in-app browser that loads the page named by the "url" extra and titles the toolbar from
 * the "title" extra. In-page navigations go through a custom WebViewClient that records each URL
 * in urlList. A navigation arriving within 100 ms of the previous one replaces the newest entry,
 * so quick redirects collapse into one record. A chrome client toggles the progress bar, and load
 * errors are replaced by an error page chosen from the error code. A JavaScript bridge lets the
 * page ask to reload the starting URL. Both back and the toolbar's left button finish the
 * activity.
 */
package com.raltanor.headportrait.set.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.headportrait.webview.listener.WebViewJsInterface;
import com.raltanor.headportrait.webview.util.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.util.ErrorUtil;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Webview界面
 */
public class AppBaoWebViewActivity extends BaseActivity {
    /**
     * Set once from the intent; the retry callback reloads this starting URL, not the page
     * currently shown.
     */
    private String currentUrl = "";
    private String title = "";
    private WebView mWebView = null;
    /**
     * 记录上次加载时间
     */
    protected long lastLoadTime;
    /**
     * 重定向 时间间隔100毫秒
     */
    protected final static long REDIRECT_TIME_DURING = 100;
    /**
     * 进度条
     */
    private ProgressBar bar = null;
    /**
     * 记录加载过的url
     */
    private List<String> urlList = new ArrayList<String>();

    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static AppBaoWebViewActivity insatnce;
    /**
     * Read from the "comfrom" extra; the value "notification" makes the exit paths call
     * checkComeFrom before finishing.
     */
    private String strComeFrom;

    private CustomToolbar titleView;

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");
            // Progress at or above WebViewJsInterface.defaultValue hides the bar; anything lower
            // shows it again.
            if (newProgress >= WebViewJsInterface.defaultValue) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        }

    }

    public class WebViewHandleFactory {

        /**
         * Shows msg in a single-line text dialog attached to this activity.
         */
        public void info(String msg) {
            UIUtil.getInstance().showDialog(AppBaoWebViewActivity.this,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, msg,
                    null);
        }
    }

    /**
     * Both branches finish the activity; only the "notification" origin runs checkComeFrom first.
     */
    @Override
    public void onBackPressed() {
        if (strComeFrom != null && strComeFrom.equals("notification")) {
            checkComeFrom();
            finish();
        } else
            finish();
    }

    private void checkComeFrom() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bao_web_view_activity);
        mWebView = (WebView)this
                .findViewById(R.id.app_bao_web_view_activity_webview);
        titleView = (CustomToolbar) findViewById(R.id.top_bar);
        bar = (ProgressBar) findViewById(R.id.pb_progress);
        bar.setVisibility(View.GONE);
        insatnce = this;
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url"); // 取出传递过来的值
        title = intent.getStringExtra("title");
        strComeFrom = intent.getStringExtra("comfrom");

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                synchronized (urlList) {
                    // Drops the newest history entry, which is the link that triggered the
                    // download, then stops the load so the page does not try to render the file.
                    urlList.remove(urlList.size() - 1);
                }
                mWebView.stopLoading();
            }
        });

        WebSettings wSet = mWebView.getSettings();
        wSet.setUseWideViewPort(true);
        // Every load bypasses the cache and fetches from the network.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        titleView.setTitle(title == null ? "" : title);
        mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is replaced by an error page whose URL ErrorUtil derives from
                // errorCode.
                String errorUrl = ErrorUtil
                        .getErrorPageUrl(errorCode);
                mWebView.loadUrl(errorUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring check, so any URL containing "mailto" or "tel:" anywhere is
                // handed to openOutside, and its return value decides whether the WebView skips
                // the load.
                if (url.contains("mailto") || url.contains("tel:")) {
                    return com.raltanor.headportrait.webview.BasicWebViewClientEx.openOutside(context, url);
                } else {
                    synchronized (urlList) {
                        long currentLoadTime = System.currentTimeMillis();
                        // A navigation less than REDIRECT_TIME_DURING after the previous load is
                        // treated as a redirect and overwrites the last entry instead of adding
                        // one.
                        if (currentLoadTime - lastLoadTime < REDIRECT_TIME_DURING)
                            urlList.remove(urlList.size() - 1);
                        urlList.add(url);
                    }
                    view.loadUrl(url);
                    lastLoadTime = System.currentTimeMillis();

                    // Returning true tells the WebView the app handled the navigation, because
                    // loadUrl above has already started it.
                    return true;
                }
            }
        });
        // Seeds the history with the starting URL before the first load.
        urlList.add(currentUrl);
        mWebView.loadUrl(currentUrl);
        // Exposes the bridge to page scripts as "WebViewJsInterface". Its callback can run off the
        // main thread, so the reload is posted to the UI thread, which WebView calls require.
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
            @Override
            public void notNetRetry() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(currentUrl);
                    }
                });

            }
        }), "WebViewJsInterface");
        // The left button exits the same way as onBackPressed; the two right-side callbacks do
        // nothing.
        titleView.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                if (strComeFrom != null && strComeFrom.equals("notification")) {
                    checkComeFrom();
                    finish();
                } else
                    finish();
            }

            @Override
            public void setRightViewListener() {

            }

            @Override
            public void setRightViewShareListener() {
            }
        });
    }
}
