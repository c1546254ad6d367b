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
}
