/*
 * Hosts a feedback web page in a WebView and keeps its own history stack, urlList, for the back
 * button. getUrl builds the start address from a stored base URL plus device, language and
 * optional account query parameters, and loadWebView sets up the WebView and seeds urlList with
 * that address. Links inside the same site are pushed onto urlList, and the back button or back
 * key pops it until one entry is left, after which the activity closes. Script methods let the
 * page hide the back arrow, log out, or close the screen.
 */
package com.raltanor.headportrait.set.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.billing.util.PayOrderInfoUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.Print;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * webview界面
 */
public class FeedBackWebActivity extends BaseActivity
{
    /**
     * Static reference to the most recently created instance; it is assigned in onCreate.
     */
    public static FeedBackWebActivity insatnce = null;
    private WebView mWebView;
    /**
     * 两次跳转之间的最小间隔，小于该间隔时替换上一个URL 单位:毫秒
     */
    private static final long REDIRECT_TIME_DURING = 100;

    /**
     * Time of the last in-app navigation, used to treat loads less than REDIRECT_TIME_DURING apart
     * as redirects. It starts at 0, so the first navigation is never treated as a redirect.
     */
    protected long lastLoadTime;
    /**
     * Navigation history: the first entry is the start URL and the last is the page on screen.
     * Changes are made under its own lock.
     */
    private List<String> urlList;
    private View set_rating_goback;
    private View set_rating_close;
    /**
     * Set by the page through cancelBack. While true, the back button closes the activity instead
     * of stepping back in history.
     */
    private boolean isCancel;
    private ProgressBar bar = null;

    /**
     * 是否从电商入口进入
     */
    private boolean ecommerce_entry_type = false;

    /**
     * region code
     */
    private String marketCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        insatnce = this;
        setContentView(R.layout.feedback_web_activity);
        BaseActivityUtils.setShadow(this.findViewById(R.id.shadow_view),2);
        // Both values must be set before getUrl runs, because they are sent as the fromMall and
        // CtryCode parameters.
        if (CountryEcomerceManager.isEcommerceOpen())
        {
            ecommerce_entry_type = true;
            marketCode = CountryEcomerceManager.getCountryCode();
        } else
        {
            ecommerce_entry_type = false;
        }
        // initView must come first, since loadWebView configures mWebView, and
        // setCloseButtonVisiable needs the urlList that loadWebView creates.
        initView();
        loadWebView(getUrl());
        setCloseButtonVisiable();
        PayOrderInfoUtil.getInstance().submitPayOrderInfo();
    }

    public String getUrl()
    {
        String url = SharedPreferencesManager.getInstance().getString2("https_FeedBack_Url");
        String feedbackType = getIntent().getStringExtra("feedback_type");
        // Each branch builds the whole query before the += assignment, so if encoding throws, url
        // keeps its plain base value.
        try
        {
            int versionCode = Util.getVersionCode(this);
            // Brand, board and model are joined by two spaces and URL-encoded, because the result
            // contains spaces.
            String phonetype = Build.BRAND + "  "
                    + Build.BOARD + "  "
                    + Build.MODEL;
            // The query is appended only when a base URL is stored.
            if (url != null && url.length() > 0)
            {
                String lang = LanguageManager.getLanguage();
                if (!SharedPreferencesManager.getInstance().getBoolean2("isLogin"))
                {
                    url += "?"
                            + "platform=android"
                            + "&ver=" + versionCode
                            + "&lang=" + lang
                            +"&versionName="+ Util.getVersionName((Context)context)
                            + "&phonetype=" + URLEncoder.encode(phonetype, "utf-8")
                            + "&fromMall=" + ecommerce_entry_type
                            + "&CtryCode=" + marketCode
                            +"&imei="+ GetPhoneInfo.getImei()
                            +"&systemVersion="+ Build.VERSION.RELEASE;
                } else
                {
                    // The logged-in variant also sends the account id, integer user id and token.
                    url += "?"
                            + "platform=android"
                            + "&ver=" + versionCode
                            + "&lang=" + lang
                            + "&Uid=" + UserInfoManager.instance().getUserAccountId()
                            + "&userid=" + UserInfoManager.instance().getUserIntId()
                            + "&token=" + UserInfoManager.instance().getUserToken()
                            + "&versionName=" + Util.getVersionName((Context)context)
                            + "&phonetype=" + URLEncoder.encode(phonetype, "utf-8")
                            + "&fromMall=" + ecommerce_entry_type
                            + "&CtryCode=" + marketCode
                            +"&imei="+ GetPhoneInfo.getImei()
                            +"&systemVersion="+ Build.VERSION.RELEASE;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The feedback type is appended with "&", which assumes a query string has already been
        // added.
        if(feedbackType != null){
            url += "&feedbackType=" + feedbackType;
        }
        return url;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void loadWebView(String url)
    {
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        Util.initWebSettings(webSettings);
        webSettings.setUseWideViewPort(true);
        // Caching is turned off, so each page is fetched again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                // A download was triggered by a link that shouldOverrideUrlLoading had already
                // pushed, so that last entry is dropped (but never the start URL) and loading
                // stops, leaving the current page in place.
                synchronized (urlList)
                {
                    if (urlList.size() > 1)
                    {
                        urlList.remove(urlList.size() - 1);
                    }
                }
                mWebView.stopLoading();
            }
        });
        mWebView.setWebViewClient(new BasicWebViewClientEx(context)
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links with "mailto" or "tel:", and links that isOtherSite reports as another
                // site than the first history entry, go to openOutside; all other links load
                // inside the WebView.
                if (!url.contains("mailto") && !url.contains("tel:") && !isOtherSite(url, urlList.get(0)))
                {
                    synchronized (urlList)
                    {
                        long time = (System.currentTimeMillis() - lastLoadTime);
                        // Two navigations less than 100 ms apart count as a redirect: the earlier
                        // entry is replaced instead of kept. For example, a load 40 ms after the
                        // previous one removes that entry, so Back skips the intermediate page.
                        if (time < REDIRECT_TIME_DURING)
                        {
                            urlList.remove(urlList.size() - 1);
                        }
                        urlList.add(url);
                        // A new page resets the page's hide-back request and shows the back arrow
                        // again.
                        isCancel = false;
                        setCancelButtonVisiable(false);
                        setCloseButtonVisiable();
                    }
                    view.loadUrl(url);
                    lastLoadTime = System.currentTimeMillis();
                    return true;
                }
                return openOutside(context, url);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String noNetPage = ErrorUtil.getErrorPage(errorCode);
                // The error page is loaded with loadUrl and is not added to urlList, so the retry
                // below reloads the real page that failed.
                mWebView.loadUrl(noNetPage);
            }
        });
        // The history list is created here, so any code that reads urlList must run after
        // loadWebView.
        urlList = new ArrayList<String>();
        urlList.add(url);
        mWebView.addJavascriptInterface(new FeedBackJSInterface(), "FeedBackJSInterface");
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener()
        {
            @Override
            public void notNetRetry()
            {
                FeedBackWebActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Retry from the error page reloads the last history entry, on the UI
                        // thread because script callbacks arrive on another thread.
                        mWebView.loadUrl(urlList.get(urlList.size() - 1));
                    }
                });

            }
        }), "WebViewJsInterface");
        mWebView.loadUrl(url);
    }

    public void initView()
    {
        mWebView = (WebView) findViewById(R.id.webView);
        bar = (ProgressBar) findViewById(R.id.progressBarWeb);
        bar.setVisibility(View.GONE);
        set_rating_close = findViewById(R.id.web_close_btn);
        set_rating_goback = findViewById(R.id.web_back_btn);
        set_rating_goback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MCEventManager.inst.EventLog(EventTypes.FeedBack_Btn_Back);
                // With more than one entry, this steps back in page history; otherwise it closes
                // the screen.
                if (urlList != null && urlList.size() > 1)
                {
                    doBackWeb();
                } else
                {
                    closeActivity();
                }
            }
        });
        set_rating_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MCEventManager.inst.EventLog(EventTypes.FeedBack_Btn_Back);
                closeActivity();
            }
        });
    }


    private void closeActivity()
    {
        finish();
    }

    private void doBackWeb()
    {
        // While the page has asked to hide the back arrow, a back action closes the activity
        // instead of navigating.
        if (isCancel)
        {
            closeActivity();
            isCancel = false;
            return;
        }
        synchronized (urlList)
        {
            // Callers only reach this with at least two entries, so after the pop a previous page
            // is always left to load.
            urlList.remove(urlList.size() - 1);
            String url = urlList.get(urlList.size() - 1);
            // Updating the timestamp makes a redirect that follows within 100 ms replace this
            // entry.
            lastLoadTime = System.currentTimeMillis();
            mWebView.loadUrl(url);
            setCloseButtonVisiable();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (urlList != null && urlList.size() > 1)
        {
            doBackWeb();
        } else
        {
            super.onBackPressed();
        }
    }



    /**
     * The close button appears only when there is history to step back through; on the start page
     * the back button already closes the activity.
     */
    private void setCloseButtonVisiable()
    {
        if (urlList.size() > 1)
        {
            set_rating_close.setVisibility(View.VISIBLE);
        } else
        {
            set_rating_close.setVisibility(View.GONE);
        }
    }

    private void setCancelButtonVisiable(final boolean isCancel)
    {

        // Posted to the UI thread because this is also called from cancelBack, which runs on the
        // WebView's script thread.
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isCancel)
                {
                    set_rating_goback.setVisibility(View.GONE);
                } else
                {
                    set_rating_goback.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void finish()
    {
        if (set_rating_goback != null)
        {
            // The keyboard is hidden using the back button's window token before the window
            // closes.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
            {
                imm.hideSoftInputFromWindow(set_rating_goback.getWindowToken(), 0);
            }
        }
        super.finish();
    }


    class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");
            // The bar stays visible until progress reaches WebViewJsInterface.loadingPercent.
            if (newProgress >= WebViewJsInterface.loadingPercent)
            {
                bar.setVisibility(View.GONE);
            } else
            {
                bar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Exposed to page script as "FeedBackJSInterface". Each method catches and prints its own
     * exceptions, so a failure does not reach the page.
     */
    class FeedBackJSInterface
    {
        /**
         * 控制左上角的返回按钮。
         *
         * @param isCancel true：隐藏；false：显示
         */
        @JavascriptInterface
        public void cancelBack(boolean isCancel)
        {
            try
            {
                FeedBackWebActivity.this.isCancel = isCancel;
                setCancelButtonVisiable(isCancel);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void logOut()
        {
            try
            {
                LogOutManager.getInstance().logOut(FeedBackWebActivity.this);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        /**
         * 退出
         */
        @JavascriptInterface
        public void finishFeedBack()
        {
            try
            {
                FeedBackWebActivity.this.finish();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
