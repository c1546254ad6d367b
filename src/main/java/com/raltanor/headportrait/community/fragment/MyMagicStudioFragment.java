/*
 * Shows a server-provided web page inside CommunitySpecificUserActivity. On every start it reads a
 * base URL from shared preferences, appends platform, version, language and user-token query
 * parameters, and loads the result into a WebView with JavaScript and two bridge objects enabled.
 * Links on the same site stay in the WebView and are tracked in mUrl, while mail, phone and
 * other-site links go to openOutside. A load error shows a black overlay and the default error
 * page, and the page's retry call reloads mUrl once the network is back.
 */
package com.raltanor.headportrait.community.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.MCJSInterface;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.webview.BasicWebViewClientEx;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.utils.Print;

public class MyMagicStudioFragment extends Fragment{
    protected Context context;
    private View thisView;

    private WebView mWebView;

    private View errorBlackView;

    private String mUrl = null;

    /**
     * Set to the current time whenever an in-site link is loaded in shouldOverrideUrlLoading.
     */
    protected long lastLoadTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        thisView = inflater.inflate(R.layout.topic_specific_user_listview_itemstudio,null);

        initView();
        return thisView;
    }

    private void initView(){
        mWebView = (WebView) thisView.findViewById(R.id.weblayout);
        errorBlackView = thisView.findViewById(R.id.black_view);
    }

    @Override
    public void onStart() {
        // The page is built here rather than in onCreateView, so it is reloaded, with its settings
        // and bridges applied again, every time the fragment starts.
        super.onStart();
        initWebView();
    }

    private void initWebView(){
        String magicStudioUrl = SharedPreferencesManager.getInstance().getStringWithDefault("magic_studio", null);
        int verCode = Util.getVersionCode();
        // A missing or empty stored URL leaves the WebView blank with no loading indicator.
        // Otherwise a stored base B becomes
        // B?platform=android&versionName=...&ver=...&lang=...&token=..., using the values at this
        // moment.
        if (magicStudioUrl != null && magicStudioUrl.length() > 0){
            String lang = LanguageManager.getLanguage();
            CountryEcomerceManager.init();

            magicStudioUrl =
                    magicStudioUrl + "?platform=android&versionName=" + Util.getVersionName(context) + "&ver=" + verCode
                            + "&lang=" + lang
                            + "&token=" + UserInfoManager.instance().getUserToken();

            loadWebView(magicStudioUrl);
        }
    }

    /**
     * 加载服务端HTML
     */
    public void loadWebView(String url) {
        // The loading indicator is shown before anything loads. Within this class it is hidden
        // only in the error handler and after a successful retry. The cast requires the host to be
        // a CommunitySpecificUserActivity.
        UIUtil.GetInstance().showLoadingWithText((CommunitySpecificUserActivity) context, context.getResources().getString(R.string.loading_load), null);

        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        Util.initWebSettings(webSettings);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.addJavascriptInterface(new MCJSInterface((CommunitySpecificUserActivity)context, mWebView), "jsObj");
        mWebView.setWebViewClient(new BasicWebViewClientEx(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning openOutside's result here, and true after loading in-site links, keeps
                // the WebView from handling these URLs by itself. isOtherSite is given mUrl, the
                // last address loaded here.
                if (url.contains("mailto") || url.contains("tel:") || isOtherSite(url, mUrl)) {// 如果内容包含mailto或tel：或链接不在本站，则交给对应的应用
                    return openOutside(MyMagicStudioFragment.this.context, url);
                }
                UIUtil.GetInstance().showLoadingWithText((CommunitySpecificUserActivity) MyMagicStudioFragment.this.context, MyMagicStudioFragment.this.context.getResources().getString(R.string.loading_load), null);
                MyMagicStudioFragment.this.mUrl = url;
                view.loadUrl(url);
                MyMagicStudioFragment.this.lastLoadTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, final int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ((CommunitySpecificUserActivity) MyMagicStudioFragment.this.context).runOnUiThread(new Runnable() {
                    public void run() {

                        MyMagicStudioFragment.this.errorBlackView.setVisibility(View.VISIBLE);
                        UIUtil.GetInstance().hideLoading();
                        String defaultErrorPage = ErrorUtil.getDefaultErrorPage();
                        MyMagicStudioFragment.this.mWebView.loadUrl(defaultErrorPage);
                    }
                });
            }
        });
        mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {

            @Override
            @JavascriptInterface
            public void notNetRetry() {
                ((CommunitySpecificUserActivity)context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (GetPhoneInfo.isNetworkConnected()) {
                            mWebView.loadUrl(mUrl);
                            errorBlackView.setVisibility(View.GONE);
                            UIUtil.GetInstance().hideLoading();
                        }
                    }
                });
            }
        }), "WebViewJsInterface");

        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        // mUrl must be set before loading so that link checks and retries compare against and
        // reload this address.
        mUrl = url;
        mWebView.loadUrl(url);
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Print.d("Progress", "Progress", newProgress + "");
        }
    }
}
