package com.raltanor.headportrait.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    /** The product list opens the shop page its caller names, over http when the address gives no scheme. */
    @Test
    public void opensTheNamedShopPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("productlisturl_intent", "shop.example.com/list?type=tshirt");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();

        WebView web = activity.findViewById(com.raltanor.headportrait.R.id.content_web);
        assertEquals("http://shop.example.com/list?type=tshirt", shadowOf(web).getLastLoadedUrl());
    }
}
