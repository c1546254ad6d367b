package com.raltanor.headportrait.utils.qcutils4web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoActTest {

    /** The hybrid pay page: it loads the shipped test page, the button hands the order data to the page, and an unknown pay channel answers -1. */
    @Test
    public void pageGetsTheOrderAndAnUnknownChannelIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoAct.class).putExtra("data", "order-7");
        DemoAct demo = Robolectric.buildActivity(DemoAct.class, intent).setup().get();
        WebView web = demo.findViewById(R.id.webview);
        assertEquals("file:///android_asset/testpay.html", shadowOf(web).getLastLoadedUrl());
        demo.findViewById(R.id.btntest).performClick();
        assertEquals("javascript:getOrderInfo('order-7')", shadowOf(web).getLastLoadedUrl());
        demo.new WebInterface().payOrder("USD", 100, "t1", 3, "paid");
        assertEquals("javascript:paid('{\"statusCode\":-1}')", shadowOf(web).getLastLoadedUrl());
    }

    /** Order data with a quote still reaches the page as one string. */
    @Test
    public void dataWithAQuoteStaysOneString() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoAct.class).putExtra("data", "Anna's order");
        DemoAct demo = Robolectric.buildActivity(DemoAct.class, intent).setup().get();
        demo.findViewById(R.id.btntest).performClick();
        assertEquals("javascript:getOrderInfo('Anna\\u0027s order')", shadowOf((WebView) demo.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
