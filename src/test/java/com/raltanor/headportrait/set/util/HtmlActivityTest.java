package com.raltanor.headportrait.set.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's web page screen as HtmlUtils opens it for a link: the page loads the link, and its
 * back button closes the screen while only that page was opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    @Test
    public void opensTheLinkAndBackCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HtmlUtils.openHtmlActivity(from, "http://127.0.0.1/help/faq.html");
        Intent open = shadowOf(from).getNextStartedActivity();

        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.content_web);
        assertEquals("http://127.0.0.1/help/faq.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.set_rating_goback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePublicShopCertificationAndWishPagesLoadTheirPages() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.raltanor.headportrait.set.operators.SetUIManager.getinstance().JumpPublicHtmlActivity(from, "http://127.0.0.1/terms.html", null);
        HtmlActivity page = Robolectric.buildActivity(PublicHtmlActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1/terms.html", shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl());

        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putString("ShopCerticationURL", "http://127.0.0.1/shop/cert");
        com.raltanor.headportrait.set.operators.SetUIManager.getinstance().entryShopCerticationActivity(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        page = Robolectric.buildActivity(ShopCerticationActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/shop/cert?ver=") && url.endsWith("&first=true"));
        page = Robolectric.buildActivity(ShopCerticationActivity.class, open).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl().endsWith("&first=false"));

        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putString("WishlistURL", "http://127.0.0.1/wish");
        page = Robolectric.buildActivity(WishOrderActivity.class).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl().startsWith("http://127.0.0.1/wish?ver="));
    }
}
