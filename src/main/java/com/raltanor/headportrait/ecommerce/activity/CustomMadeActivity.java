/*
 * Shows a web product page for one resource in a WebView and bridges the page's JavaScript back
 * into the app. initData builds the start URL from a stored base address plus a code parameter,
 * then setupWebView configures the WebView, registers two JavaScript bridges and loads that URL.
 * The WebView client records each page's URL in pageUrl as it starts loading. The bridge's getUrl
 * reads pageUrl through isProductListPage to decide whether to add login credentials to URLs it
 * returns. The static changeCallBack lives only between onCreate and onDestroy.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.ecommerce.interfaces.ChangeCallBack;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;

public class CustomMadeActivity extends BaseActivity {

    /**
     * 返回
     */
    private TextView backView = null;
    /**
     * 浏览器
     */
    private WebView webView = null;
    /**
     * 进度条
     */
    private ProgressBar progressBar = null;
    /**
     * 头像
     */
    private String featureHeadPath = null;
    /**
     * id
     */
    private String resourceId = null;
    /**
     * 网址
     */
    private String url = null;
    /**
     * 当前页面网址
     */
    private volatile String pageUrl = null;

    /**
     * Public and static, so it can be reached without a reference to this activity; it holds an
     * empty implementation while the activity exists and is null after onDestroy, so readers must
     * check for null.
     */
    public static ChangeCallBack changeCallBack;

    /**
     * 顶部栏标题的控件
     */
    private TextView titleView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_custom_made_activity);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);

        // Order matters: setupWebView loads url, so initData must come first, and initViews must
        // come before setBackListener and setupWebView because both dereference the views it looks
        // up.
        initData();
        initViews();
        setBackListener();
        initOptional();
        setupWebView();
        MCEventManager.inst.ActivityCreate(getClass());

        changeCallBack = new ChangeCallBack() {
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changeCallBack = null;
        MCEventManager.inst.ActivityDestroy(getClass());
    }

    private void setBackListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MCEventManager.inst.EventLog(EventTypes.Product_Btn_Back);
                finish();
            }
        });
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.set_set_goback);
        webView = (WebView) findViewById(R.id.weblayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
        titleView = (TextView) findViewById(R.id.md_number_list);
    }

    private void initData() {
        url = SharedPreferencesManager.getInstance().getString2("custom_productlist");
        Intent intent = getIntent();
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "https://" + url;
        }
        // If an extra is missing the field stays null, and the concatenation below then writes the
        // text "null" as the code value.
        resourceId = intent.getStringExtra("intent_resourceid");
        featureHeadPath = intent.getStringExtra("intent_feature_headpath");
        // Chooses the separator before code: nothing if the URL already ends in "?", "&" if it
        // already has a query, otherwise "?"; for example "h/list?a=1" with id 7 becomes
        // "h/list?a=1&code=7".
        if (!url.endsWith("?")) {
            if (url.indexOf("?") >= 0) {
                url += "&";
            } else {
                url += "?";
            }
        }
        url += "code=" + resourceId;

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setupWebView() {
        // 白色背景
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        // 去除 原生滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        Util.initWebSettings(webSettings);
        // No cache, so every load of the page goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts can call the @JavascriptInterface methods of CustomMade through a global
        // object named CustomMade.
        webView.addJavascriptInterface(new CustomMade(), "CustomMade");
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView; the URL is handed to another app
                // through an ACTION_VIEW intent.
                webView.stopLoading();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 除 mailto 和 tel: 外，跳转始终在WebView中打开
                if (url.contains("mailto") || url.contains("tel:")) {
                    return openOutside(context, url);
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Called on the UI thread while bridge methods run on a WebView background thread,
                // which is why pageUrl is volatile.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is replaced by an error page chosen from the error code.
                String errorPage = ErrorUtil.getErrorPage(errorCode);
                webView.loadUrl(errorPage);
            }
        });
        webView.addJavascriptInterface(
                new WebViewJsInterface(new WebViewListener() {
                    @Override
                    public void notNetRetry() {
                        // Bridge callbacks arrive off the UI thread, and the WebView may only be
                        // touched on it, so the reload is posted; if the network is still down the
                        // retry does nothing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (GetPhoneInfo.isNetworkAvailable()) {
                                    // Retries reload the starting URL built in initData, not the
                                    // page that failed.
                                    webView.loadUrl(url);
                                }
                            }
                        });
                    }
                }), "WebViewJsInterface");
        webView.loadUrl(url);
    }

    private void initOptional() {
    }

    /**
     * True only when the current page and the start URL have the same host, ignoring case; for
     * example a start URL on host "Shop.h" and a current page on "shop.h" match. Returns false
     * before any page has started or when either host cannot be parsed.
     */
    private boolean isProductListPage() {
        // Reads the volatile field once so the null check and the parse below see the same value.
        String current = pageUrl;
        if (current == null || url == null) {
            return false;
        }
        String currentHost = Uri.parse(current).getHost();
        String baseHost = Uri.parse(url).getHost();
        return currentHost != null && baseHost != null && currentHost.equalsIgnoreCase(baseHost);
    }

    public class CustomMade {
        /**
         * 商品不存在
         */
        @JavascriptInterface
        public void productError() {
            // Both confirming the dialog and cancelling it finish the activity, so the user leaves
            // a product that does not exist.
            String msg = getResources().getString(R.string.head_noshopping);
            String btnConfirm = getResources().getString(R.string.head_i_know);
            GeneralCustomDialog.getInstance().showOneButtonDialog(CustomMadeActivity.this, msg, btnConfirm, new GeneralCustomDialog.IBtnClickListener() {
                @Override
                public void clickEventForOneButton() {
                    finish();
                }

                @Override
                public void leftClick() {

                }

                @Override
                public void rightClick() {

                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // Null titles are ignored; the text is set through post because this bridge call runs
            // off the UI thread.
            if (title != null) {
                try {
                    final String pTitle = title;
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(pTitle);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        @JavascriptInterface
        public void onItemClickListener(String resourceId) {
            // The bare resourceId is the id the page passed in; the qualified one is this
            // activity's own id from the launching intent, and both are forwarded.
            UIManager.getInstance().openCustomProduct(CustomMadeActivity.this, featureHeadPath, CustomMadeActivity.this.resourceId, resourceId);
            MCEventManager.inst.EventLog(EventTypes.Product_Page_item, resourceId);
        }

        @JavascriptInterface
        public String getUrl(final String url, String callBack) {
            String callBackUrl = url;
            int versionCode = Util.getVersionCode(CustomMadeActivity.this);
            if (callBackUrl != null && callBackUrl.length() > 0) {
                String lang = LanguageManager.getLanguageCode();
                if (!callBackUrl.contains("&platform=android")) {
                    callBackUrl += (callBackUrl.contains("?") ? "&" : "?") + "platform=android&version=" + versionCode + "&lang=" + lang + "&versionName=" + Util.getVersionName(context);
                    callBackUrl = callBackUrl + "&code=" + resourceId + "&type=" + ColorManager.colorType;

                    if (SharedPreferencesManager.getInstance().getBoolean2("isLogin") && isProductListPage()) {
                        String userId = UserInfoManager.instance().getUserStringId();
                        callBackUrl += "&token=" + UserInfoManager.instance().getUserToken() + "&UserId=" + userId;
                    }
                }
            }
            return callBackUrl;
        }

        @JavascriptInterface
        public boolean isFirst() {
            // Always answers true to the page.
            return true;
        }
    }
}
