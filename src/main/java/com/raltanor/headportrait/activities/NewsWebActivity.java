/*
 * Shows a news page from the "URL_PARAM" extra in a WebView and keeps its own list of visited URLs
 * for back navigation, used instead of the WebView back stack. shouldOverrideUrlLoading pushes
 * each link, and the back button and onBackPressed pop it through goBackPage. updateNavButtons
 * shows the close button while more than one page is stored. lastPageTime, shared by these
 * methods, lets a load that follows another within 100 ms replace the newest entry. Page
 * JavaScript can set the title and ask for a retry, and the share button shares the current URL.
 */
package com.raltanor.headportrait.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;

import java.util.ArrayList;
import java.util.List;

public class NewsWebActivity extends BaseActivity {
    private WebView webView;
    /**
     * Time of the last load started by this class; shouldOverrideUrlLoading measures its 100 ms
     * window from here.
     */
    protected long lastPageTime;
    private View closeButton;
    private View backButton;
    private View shareButton;
    private View webLine;
    protected ComicShareHelper shareHelper;
    /**
     * Visited URLs, oldest first; the newest entry is the page shown. After onCreate adds the
     * start url, each method leaves at least one entry, because pops happen only when more than
     * one entry exists or are followed by an add.
     */
    private List<String> history;
    private TextView titleView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_web);
        webLine = findViewById(R.id.web_line);
        closeButton = findViewById(R.id.web_close_btn);
        backButton = findViewById(R.id.web_back_btn);
        shareButton = findViewById(R.id.web_share_btn);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.app_webview);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("URL_PARAM");
        // Set before the first load, so a link followed within 100 ms of opening replaces the
        // start url in history.
        lastPageTime = System.currentTimeMillis();
        webView.loadUrl(url);
        CookieManager.getInstance().setAcceptCookie(true);
        history = new ArrayList<>();
        history.add(url);
        // Two bridges are registered: NewsWebJumpInterface sets the title, and WebViewJsInterface
        // handles the no-network retry.
        webView.addJavascriptInterface(new NewsWebJumpInterface(), "NewsWebJumpInterface");
        webView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
            @Override
            public void notNetRetry() {
                NewsWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry reloads the newest history entry, posted to the UI thread
                        // because bridge calls arrive off it.
                        webView.loadUrl(history.get(history.size() - 1));
                    }
                });
            }
        }), "WebViewJsInterface");

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Drops the newest entry, never the last one left, then stops loading. It takes
                // the same lock as the history edits in shouldOverrideUrlLoading and goBackPage.
                synchronized (history) {
                    if (history.size() > 1) {
                        history.remove(history.size() - 1);
                    }
                }
                webView.stopLoading();
            }
        });
        webView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail and phone links skip history and go to openOutside.
                if (url.contains("mailto") || url.contains("tel:")) {
                    return openOutside(context, url);
                }
                synchronized (history) {
                    // A load less than 100 ms after the previous one replaces the newest entry
                    // instead of adding one. For example, with history [A, B] and B loaded at time
                    // t, C requested at t+50 ms gives [A, C], while C at t+200 ms gives [A, B, C].
                    if (System.currentTimeMillis() - lastPageTime < 100) {
                        history.remove(history.size() - 1);
                    }
                    history.add(url);
                    updateNavButtons();
                }
                view.loadUrl(url);
                // Reset after each load so the next override measures from here.
                lastPageTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String htmlData = ErrorUtil.getErrorPage(errorCode);
                webView.loadUrl(htmlData);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one stored page the back button closes the screen; otherwise it returns to
                // the previous stored page.
                if (history == null || history.size() <= 1) {

                    finish();
                } else {
                    goBackPage();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The share helper is created on the first tap and reused. It shares
                // webView.getUrl() with the detail text stored under news_page_share_detail.
                if (shareHelper == null) {
                    shareHelper = new ComicShareHelper();
                }
                String detail = SharedPreferencesManager.getInstance().getString2("news_page_share_detail");
                shareHelper.showEcommerceProduct(NewsWebActivity.this, (FrameLayout) findViewById(R.id.share_view),
                        null, webView.getUrl(), detail, null, null,
                        new ShareManager.OnShareManagerListener() {

                            @Override
                            public void success() {
                                MyDialogHelper.getInstance().dismissProgress();
                                // On success the progress dialog is closed, a success toast is
                                // shown and Util.onShareFinished is called; on failure the dialog
                                // is only closed.
                                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharesuccess));
                                Util.onShareFinished();
                            }

                            @Override
                            public void fail() {
                                MyDialogHelper.getInstance().dismissProgress();
                            }
                        });
            }
        });
        updateNavButtons();
    }

    private void updateNavButtons() {
        // The close button and its divider show only when there is a previous page to return to,
        // since only then does the back button not close the screen.
        if (history.size() > 1) {
            closeButton.setVisibility(View.VISIBLE);
            webLine.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            webLine.setVisibility(View.GONE);
        }
    }

    private void goBackPage() {
        synchronized (history) {
            // Needs at least two entries, which both callers check first. It pops the current page
            // and loads the one below it. lastPageTime is reset so a link followed within 100 ms
            // replaces the page just returned to. Buttons need updating only once a single entry
            // is left, since a pop can only hide them.
            history.remove(history.size() - 1);
            String url = history.get(history.size() - 1);
            lastPageTime = System.currentTimeMillis();
            webView.loadUrl(url);
            if(history.size() <= 1)
                updateNavButtons();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through stored pages before letting the system close the activity.
        if (history != null && history.size() > 1) {
            goBackPage();
        } else {
            super.onBackPressed();
        }

    }

    class NewsWebJumpInterface {
        @JavascriptInterface
        public void setWebTitle(final String title){
            try {
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            titleView.setText(title);
                        } catch (Exception e) {
                            titleView.setText("");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
