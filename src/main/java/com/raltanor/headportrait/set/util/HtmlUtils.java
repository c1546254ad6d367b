/*
 * Starts HtmlActivity and sets up its JavaScript bridges. Every openHtmlActivity overload ends in
 * the four-argument one, which puts the url, the page type's ordinal and the loading flag into the
 * intent; the notification variants also add COME_FROM set to notification. These extra keys are
 * the ones HtmlActivity reads, and HtmlActivity calls setJSInterface from onCreate with the
 * ordinal it read back. default_is_loading, which is true, fills in the flag when a caller omits
 * it.
 */
package com.raltanor.headportrait.set.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.webview.WebViewListener;
import com.raltanor.headportrait.webview.listener.FAQJSJumpInterface;
import com.raltanor.headportrait.webview.listener.FAQJSJumpInterfaceListener;
import com.raltanor.headportrait.webview.listener.WebViewJsInterface;

import java.util.List;

public class HtmlUtils {
    public static final String HTML_URL = "html_url";
    public static final String HTML_ACTIVITY_TYPE_ORDINAL = "html_activity_type_ordinal";
    public static final String HTML_IS_LOADING = "html_is_loading";
    public static final String COME_FROM = "comfrom";
    public static final boolean default_is_loading = true;
    public static void openHtmlActivity(Context context, String url) {
        openHtmlActivity(context, url, HtmlUtils.HtmlActivityType.DEFAULT_TYPE, default_is_loading);
    }

    public static void openHtmlActivity(Context context, String url, HtmlUtils.HtmlActivityType htmlActivityType) {
        openHtmlActivity(context, url, htmlActivityType, default_is_loading);
    }

    public static void openHtmlActivity(Context context, String url, boolean is_loading) {
        openHtmlActivity(context, url, HtmlUtils.HtmlActivityType.DEFAULT_TYPE, is_loading);
    }

    /**
     * The type travels as an ordinal, so its meaning depends on the enum's order; reordering or
     * inserting constants changes which type a number selects. A null type throws
     * NullPointerException here.
     */
    public static void openHtmlActivity(Context context, String url, HtmlActivityType htmlActivityType, boolean is_loading) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra(HTML_URL, url);
        intent.putExtra(HTML_ACTIVITY_TYPE_ORDINAL, htmlActivityType.ordinal());
        intent.putExtra(HTML_IS_LOADING, is_loading);
        context.startActivity(intent);
    }

    /**
     * Same extras as openHtmlActivity, plus COME_FROM, which HtmlActivity stores in strComeFrom.
     */
    public static void openHtmlActivityForNotification(Context context, String url, HtmlUtils.HtmlActivityType htmlActivityType) {
        openHtmlActivityForNotification(context, url, htmlActivityType, default_is_loading);
    }

    public static void openHtmlActivityForNotification(Context context, String url, HtmlUtils.HtmlActivityType htmlActivityType, boolean is_loading) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra(HTML_URL, url);
        intent.putExtra(HTML_ACTIVITY_TYPE_ORDINAL, htmlActivityType.ordinal());
        intent.putExtra(HTML_IS_LOADING, is_loading);
        intent.putExtra(COME_FROM, "notification");
        context.startActivity(intent);
    }

    /**
     * Only FAQ_DOWNLOAD_ACTIVITY gets bridges; DEFAULT_TYPE and every other type leave the WebView
     * without any. The two objects are exposed to page scripts under the names WebViewJsInterface
     * and FAQJumpInterface.
     */
    public static void setJSInterface(Activity activity, int page_type_ordinal, final WebView mWebView, final TextView set_web_title,final List<String> urlList) {
        if (page_type_ordinal == HtmlActivityType.DEFAULT_TYPE.ordinal()) {

        } else if (page_type_ordinal == HtmlActivityType.FAQ_DOWNLOAD_ACTIVITY.ordinal()) {
            mWebView.addJavascriptInterface(new WebViewJsInterface(new WebViewListener() {
                @Override
                @NotProguard
                public void notNetRetry() {
                    // Bridge calls arrive on a background thread, so the reload is moved to the UI
                    // thread; it loads the newest url in the shared urlList, which is the page the
                    // user was on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(urlList.get(urlList.size() - 1));
                        }
                    });
                }
            }), "WebViewJsInterface");
            mWebView.addJavascriptInterface(new FAQJSJumpInterface(new FAQJSJumpInterfaceListener() {
                @Override
                @NotProguard
                public void setTitleText(final String titleText) {
                    // Posted to the title view for the same reason, replacing whatever title
                    // onReceivedTitle set.
                    set_web_title.post(new Runnable() {
                        @Override
                        public void run() {
                            set_web_title.setText(titleText);
                        }
                    });
                }
            }), "FAQJumpInterface");
        }
    }

    public enum HtmlActivityType {
        DEFAULT_TYPE,//默认类型，未指定类型时使用
        FAQ_DOWNLOAD_ACTIVITY,//用于FAQ_DOWNLOAD链接的跳转显示处理
        DEFAULT_TITLE_TYPE,
        WISH_ORDER_ACTIVITY,
        CASH_QUESTION_ACTIVITY,
        MYWALLET_QUESTION_ACTIVITY,
        SHOP_LEGALIZE_INTRO;//店铺认证介绍页

        /**
         * Valid for 0 to 6; any other number throws ArrayIndexOutOfBoundsException.
         */
        public static HtmlActivityType getTypeByOrdinal(int ordinal) {
            return values()[ordinal];
        }

        /** The type of that name, or null for a name the web page sends that is none of them. */
        public static HtmlActivityType getTypeByEnumName(String name) {
            // A null name matches no constant, so it also yields null.
            for (HtmlActivityType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
