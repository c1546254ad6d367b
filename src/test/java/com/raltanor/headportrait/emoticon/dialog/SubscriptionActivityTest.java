package com.raltanor.headportrait.emoticon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /** The subscription sheet: continue needs the terms agreed; without Play services it offers the web payment, and nothing is paid. */
    @Test
    public void continueNeedsTheTermsThenOffersTheWebPaymentUnpaid() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        activity.findViewById(R.id.llt_item2).performClick();
        activity.findViewById(R.id.llt_btn_goon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.iv_checkout).performClick();
        activity.findViewById(R.id.llt_btn_goon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppBaoWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://www.paypal.com/paypalme/examplepay", pay.getStringExtra("url"));
        assertFalse(GoogleSubscriptionUtil.isSubscribed());
    }
}
