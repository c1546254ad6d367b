package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.webview.ErrorUtil;
import com.raltanor.headportrait.webview.WebViewJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The older home's web pages, opened by their Intent's URL. */
@RunWith(RobolectricTestRunner.class)
public class OlderWebScreensTest {

    private static Intent page(Class<?> screen, String key, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, url);
    }

    /** The welcome page loads its URL, and its script's enterEntry opens the older home. */
    @Test
    public void welcomePageEntersTheOlderHome() throws Exception {
        WelcomeWebActivity welcome = Robolectric.buildActivity(WelcomeWebActivity.class, page(WelcomeWebActivity.class, "URL_PARAM", "http://pages.example/welcome")).setup().get();
        ShadowWebView web = shadowOf((WebView) welcome.findViewById(R.id.app_webview));
        assertEquals("http://pages.example/welcome", web.getLastLoadedUrl());

        ((WelcomeWebActivity.JavaCallJs) web.getJavascriptInterface("telrevan_js")).enterEntry(null);
        ShadowLooper.idleMainLooper();
        assertEquals(EntryActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The news page keeps the links followed: the close button shows, back loads the page before, and the page's script sets the title. */
    @Test
    public void newsPageGoesBackThroughItsLinks() throws Exception {
        NewsWebActivity news = Robolectric.buildActivity(NewsWebActivity.class, page(NewsWebActivity.class, "URL_PARAM", "http://pages.example/news")).setup().get();
        WebView webView = news.findViewById(R.id.app_webview);
        ShadowWebView web = shadowOf(webView);
        Thread.sleep(150); // a link followed within 100 ms of a load is a redirect and replaces it
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://pages.example/news/2");
        assertEquals(View.VISIBLE, news.findViewById(R.id.web_close_btn).getVisibility());

        news.findViewById(R.id.web_back_btn).performClick();
        assertEquals("http://pages.example/news", web.getLastLoadedUrl());
        assertEquals(View.GONE, news.findViewById(R.id.web_close_btn).getVisibility());

        web.getJavascriptInterface("NewsWebJumpInterface").getClass().getMethod("setWebTitle", String.class)
                .invoke(web.getJavascriptInterface("NewsWebJumpInterface"), "Today");
        ShadowLooper.idleMainLooper();
        assertEquals("Today", ((TextView) news.findViewById(R.id.title)).getText().toString());
    }

    /** The event page shows its title and URL; opened from a notification with nothing else open, back goes to the splash screen. */
    @Test
    public void eventPageFromANotificationBacksToTheSplash() {
        Intent intent = page(HuoDongActivity.class, "url", "http://pages.example/event").putExtra("title", "Summer").putExtra("comfrom", "notification");
        HuoDongActivity event = Robolectric.buildActivity(HuoDongActivity.class, intent).setup().get();
        assertEquals("Summer", ((TextView) event.findViewById(R.id.set_web_title)).getText().toString());
        assertEquals("http://pages.example/event", shadowOf((WebView) event.findViewById(R.id.mWebView)).getLastLoadedUrl());

        event.findViewById(R.id.set_goback).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
    }

    /** The event page's script reaches the social-app starts and the retry alike: a YouTube link without the app opens in the browser. */
    @Test
    public void eventPageScriptOpensASocialPage() {
        HuoDongActivity event = Robolectric.buildActivity(HuoDongActivity.class, page(HuoDongActivity.class, "url", "http://pages.example/event")).setup().get();
        Object bridge = shadowOf((WebView) event.findViewById(R.id.mWebView)).getJavascriptInterface("WebViewJsInterface");
        assertTrue(bridge instanceof WebViewJsInterface);

        ((HuoDongActivity.WebJsInterface) bridge).clientYoutubeStart("com.google.android.youtube", "vnd.youtube://v1", "https://m.youtube.com/v1", "https://www.youtube.com/v1");
        assertEquals("https://www.youtube.com/v1", shadowOf(event).getNextStartedActivity().getDataString());
    }

    /** A link on the event page to another site opens outside the app; the event page stays. */
    @Test
    public void eventPageLinkToAnotherSiteOpensOutside() {
        HuoDongActivity event = Robolectric.buildActivity(HuoDongActivity.class, page(HuoDongActivity.class, "url", "http://pages.example/event")).setup().get();
        WebView webView = event.findViewById(R.id.mWebView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/today");
        assertEquals("http://pages.example/event", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://news.example/today", shadowOf(event).getNextStartedActivity().getDataString());
    }

    /** The app's web page (help, features, recommended apps) loads its URL, and a page that fails shows the error page for its code. */
    @Test
    public void appPageShowsTheErrorPageOfAFailedLoad() {
        AppBaoWebViewActivity app = Robolectric.buildActivity(AppBaoWebViewActivity.class, page(AppBaoWebViewActivity.class, "url", "http://pages.example/help")).setup().get();
        WebView webView = app.findViewById(R.id.webView);
        assertEquals("http://pages.example/help", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "unreachable", "http://pages.example/help");
        assertEquals(ErrorUtil.getErrorPage(-2), shadowOf(webView).getLastLoadedUrl());
    }
}
