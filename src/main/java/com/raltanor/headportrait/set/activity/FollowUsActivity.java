/*
 * Shows a web page inside this screen. onCreate builds a URL from a base address stored in
 * preferences, adding query parameters for language, app version, user identity, platform and
 * version name. It then creates a WebView, loads that URL and adds the view to the layout
 * container. The inner chrome client shows or hides the progress bar as loading advances, and both
 * the on-screen back button and the system back key close the screen. The URL is built once per
 * onCreate, so changes to preferences or language apply only the next time the screen is created.
 */
package com.raltanor.headportrait.set.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

public class FollowUsActivity extends BaseActivity {
    private String url = "";
    private RelativeLayout weblayoutView = null;
    ProgressBar bar = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.follow_us_activity);
        weblayoutView = (RelativeLayout) findViewById(R.id.webview);
        bar = (ProgressBar) findViewById(R.id.progressBar1);
        SharedPreferencesManager prefsHelper = SharedPreferencesManager.getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        // When no base address is stored, nothing is appended, so the URL begins directly with the
        // "&lang=" text.
        String JoinUsWebsite = prefsHelper.getString("https_JoinUsWebsite");
        if (JoinUsWebsite != null)
            stringBuffer.append(JoinUsWebsite);

        String lang = "";
        // Index 0 maps to "en", 1 to "cn" and 2 to "pt"; any other index falls back to "en". For
        // example, index 2 adds "&lang=pt".
        switch (LanguageManager.getLanguageIndex()) {
            case 0:
                lang = "en";
                break;
            case 1:
                lang = "cn";
                break;
            case 2:
                lang = "pt";
                break;
            default:
                lang = "en";
                break;
        }
        stringBuffer.append("&" + "lang" + "=");
        stringBuffer.append(lang);
        stringBuffer.append("&" + "ver" + "=");
        stringBuffer.append(Util.getVersionCode(this));
        stringBuffer.append("&" + "imei" + "=");
        // The "imei" parameter carries the stored username when one exists, and otherwise the
        // value from GetPhoneInfo.getImei().
        String username = prefsHelper.getString("username");
        if (username != null)
            stringBuffer.append(username);
        else
            stringBuffer.append(GetPhoneInfo.getImei());
        stringBuffer.append("&" + "platform" + "=Android");
        stringBuffer.append("&" + "versionName" + "=" + Util.getVersionName(context));
        url = stringBuffer.toString();
        LogUtil.d("BaseActivity", "BaseActivity", url);

        // The WebView is created in code rather than inflated from the layout. It starts loading
        // before it is added to the weblayoutView container.
        WebView mWebView = new WebView(this);
        // 设置背景色
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        // 设置滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each visit fetch the page again instead of serving cached content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Returning true tells the WebView the navigation was handled, so links tapped inside the
        // page do not load and the view stays on the first URL.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
        mWebView.loadUrl(url);
        weblayoutView.addView(mWebView);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            LogUtil.i("Progress", "Progress", "" + newProgress);
            // Progress reaches 100 when loading finishes, and the bar is hidden then. Any later
            // value below 100 makes it visible again.
            if (newProgress == 100) {

                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * info shows the given text in a one-line notification dialog owned by this activity.
     */
    public class WebViewHandleFactory {
        /**
         * 弹出窗
         *
         * @param _info 要弹出窗信息
         */
        @SuppressWarnings("unused")
        public void info(final String _info) {
            UIUtil.GetInstance().showNotificationDialog(FollowUsActivity.this, NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, _info, null);
        }
    }
}
