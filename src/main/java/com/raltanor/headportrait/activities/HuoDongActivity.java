/*
 * Shows a web page from the "url" extra in a WebView, with the "title" extra as the header, and
 * lets page JavaScript open social apps, external viewers or other pages. onCreate sets up the
 * view and loads either the start url or an offline page. It also registers WebJsInterface, whose
 * client...Start methods choose between an app intent and web fallbacks using isSocialPackage,
 * isPackageInstalled and canResolveIntent. Link clicks are filtered in the WebViewClient, and load
 * progress drives a progress bar. When the page was opened from a notification, leaving through
 * either back path goes through goToSplash.
 */
package com.raltanor.headportrait.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class HuoDongActivity extends BaseActivity {
    WebView webView;
    private TextView titleView;
    private String comeFrom;
    private String url = "";
    private String title = "";
    private ProgressBar progressBar = null;

    /**
     * Points at the most recently created instance. onDestroy clears it only if it still refers to
     * the activity being destroyed, so an older instance finishing late does not wipe a newer one.
     */
    public static HuoDongActivity instance;

    public ArrayList<String> packageList = new ArrayList<>();
    /**
     * Allow-list checked by isSocialPackage. The Google, Instagram and Twitter handlers refuse to
     * open an app whose package is not listed here and fall back to url3.
     */
    public String[] socialPackages = {"com.facebook.katana", "com.twitter.android", "com.instagram.android", "com.google.android.apps.plus", "com.tumblr", "com.google.android.youtube"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_huodong_activity);

        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);

        webView = (WebView) findViewById(R.id.mWebView);
        titleView = (TextView) findViewById(R.id.set_web_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
        progressBar.setVisibility(ProgressBar.GONE);
        instance = this;

        // The start url is also what notNetRetry reloads. A "comfrom" extra equal to
        // "notification" makes leaving this screen go through goToSplash; a missing extra is null
        // and is treated like any other value.
        url = getIntent().getStringExtra("url");
        Print.i("BaseActivity","BaseActivity",url);
        title = getIntent().getStringExtra("title");
        comeFrom = getIntent().getStringExtra("comfrom");

        titleView.setText(title);

        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        // These calls come after Util.initWebSettings, so they replace anything it set for the
        // same options. LOAD_NO_CACHE makes every load go to the network, and wide viewport with
        // overview mode lays the page out at its viewport width, then zooms out to fit the screen.
        Util.initWebSettings(settings);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        /**
         * java代码实现 WebView 打开超链接
         */
        webView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Mail and phone links, and links that isOtherSite reports as off the site of the
                // start url, go to openOutside, and its return value is passed back to the
                // WebView. All other links load in this WebView, and returning true stops the
                // default handling.
                if (url.contains("mailto") || url.contains("tel:") || isOtherSite(url, HuoDongActivity.this.url)) {
                    return openOutside(context, url);
                } else
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page comes back as a string that is loaded as a URL, replacing the
                // failed page in the same WebView.
                String htmlData = ErrorUtil.getErrorPage(errorCode);
                webView.loadUrl(htmlData);
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());

        titleView.setText(title);

        // Without a network the offline page is shown instead of the start url; that page can then
        // call notNetRetry to try again.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            final String htmlData = ErrorUtil.getOfflinePage();
            webView.loadUrl(htmlData);
        } else {
            webView.loadUrl(url);
        }

        webView.addJavascriptInterface(new WebJsInterface(new WebViewListener() {
            @Override
            public void notNetRetry() {
                // JavaScript bridge calls arrive off the UI thread and WebView must be used on the
                // UI thread, so the reload is posted. It repeats the network check, so a retry
                // while still offline shows the offline page again.
                HuoDongActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            final String htmlData = ErrorUtil.getOfflinePage();
                            webView.loadUrl(htmlData);
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                });
            }
        }), "WebViewJsInterface");

        findViewById(R.id.set_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving a page opened from a notification first runs goToSplash; onBackPressed
                // follows the same rule.
                if (comeFrom != null && comeFrom.equals("notification")) {
                    goToSplash();
                    finish();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Reports new-window requests as handled and drives the progress bar from page load progress.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");
            // The bar hides once progress reaches WebViewJsInterface.loadingPercent and shows
            // below it. For example, progress 10 under a higher threshold shows it, while 100
            // hides it for any threshold up to 100.
            if( newProgress >= WebViewJsInterface.loadingPercent){
                progressBar.setVisibility(ProgressBar.GONE);
            }else{
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }

    }

    private void openUrl(String url) {
        // Hands the URL to whichever activity handles ACTION_VIEW; if none does, startActivity
        // throws ActivityNotFoundException to the caller.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities accepting the DEFAULT category, which are the
        // ones startActivity can launch for an implicit intent. One match is enough for true.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    private boolean isSocialPackage(String packagename) {
        for (String socialPackage : socialPackages) {
            if (socialPackage.equals(packagename)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package not on the device, which
            // is the only path that returns false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Exposed to page JavaScript as "WebViewJsInterface". Each client...Start method picks between
     * the app link url1, a fallback url2 and a browser url3.
     */
    class WebJsInterface extends WebViewJsInterface {
        WebJsInterface(WebViewListener listener) {
            super(listener);
        }

        @JavascriptInterface
        public void clientFacebookStart(String pakageName, String url1, String url2, String url3) {
            // Unlike the Google, Instagram and Twitter handlers, this one does not check
            // socialPackages. Any exception from the lookup or from starting url1 falls back to
            // url2, and an absent app sends url3 to openUrl.
            if (isPackageInstalled(pakageName)) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    packageManager.getPackageInfo(pakageName, 0);
                    Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                    startActivity(fb);
                } catch (Exception e) {
                    Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                    startActivity(fb);
                }
            } else {
                openUrl(url3);
            }
        }

        @JavascriptInterface
        public void clientYoutubeStart(String pakageName, String url1, String url2, String url3) {
            // Only url3 is read; the page always opens through openUrl.
            openUrl(url3);
        }

        @JavascriptInterface
        public void clientGoogleStart(String pakageName, String googleClassName, String putBigboxownUri, String bigboxownUrl, String url2, String url3) {
            if (isSocialPackage(pakageName) && isPackageInstalled(pakageName)) {
                try {
                    Intent googlePlus = new Intent(Intent.ACTION_VIEW);
                    // Targets an explicit component inside the package and passes bigboxownUrl
                    // under the extra key putBigboxownUri. Only ActivityNotFoundException falls
                    // back to url2; other exceptions propagate to the JavaScript call.
                    googlePlus.setClassName(pakageName, googleClassName);
                    googlePlus.putExtra(putBigboxownUri, bigboxownUrl);
                    startActivity(googlePlus);
                } catch (android.content.ActivityNotFoundException e) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url2));
                    startActivity(viewIntent);
                }
            } else {
                openUrl(url3);
            }
        }

        @JavascriptInterface
        public void clientInstagramStart(String pakageName, String url1, String url2, String url3) {
            if (isSocialPackage(pakageName) && isPackageInstalled(pakageName)) {
                try {
                    Intent ins = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                    // Binding the intent to the package makes canResolveIntent check that this app
                    // itself can open url1. If it cannot, url2 opens without a package
                    // restriction. Exceptions are printed and swallowed, so nothing opens in that
                    // case.
                    ins.setPackage(pakageName);
                    if (canResolveIntent(HuoDongActivity.this, ins)) {
                        startActivity(ins);
                    } else {
                        Intent insWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                        startActivity(insWeb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openUrl(url3);
            }
        }

        @JavascriptInterface
        public void clientTwitterStart(String pakageName, String url1, String url2, String url3) {
            if (isSocialPackage(pakageName) && isPackageInstalled(pakageName)) {
                try {
                    // Both the first attempt and the ActivityNotFoundException fallback with url2
                    // are bound to the package.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url1));
                    intent.setPackage(pakageName);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url2));
                    intent.setPackage(pakageName);
                    startActivity(intent);
                }
            } else {
                openUrl(url3);
            }
        }

        @JavascriptInterface
        public void clientTumblrStart(String pakageName, String url1, String url2, String url3) {
            // Like the YouTube handler, this opens url3 through openUrl only.
            openUrl(url3);
        }

        /**
         * 在UI线程中加载指定的URL
         *
         * @param title
         * @param url
         */
        @JavascriptInterface
        public void otherStart(String title, final String url) {
            // title is not read. Loading is posted because the bridge call runs off the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * js回调类
     */
    public class WebViewHandleFactory {
        /**
         * 提示对话框
         */
        public void info(String info) {
            // Shows info as a one-line text notification dialog on this activity through the
            // shared UIUtil instance.
            UIUtil.GetInstance().showNotificationDialog(HuoDongActivity.this,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, info, null);
        }
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (comeFrom != null && comeFrom.equals("notification")) {
            goToSplash();
            finish();
        } else {
            finish();
        }
    }

    //comeFrom如果是“notification”，要返回到splashactivity的页面
    private void goToSplash() {
        // When activityList holds more than one entry, no splash is started and the caller just
        // finishes. With zero or one entry, SplashActivity is launched, so closing this page lands
        // on the splash screen.
        if (CrashApplicationLike.activityList.size() > 1)
            return;
        Intent intent = new Intent();
        intent.setClass(HuoDongActivity.this, SplashActivity.class);
        startActivity(intent);
    }
}
