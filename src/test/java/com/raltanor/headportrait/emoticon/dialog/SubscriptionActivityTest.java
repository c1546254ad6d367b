package com.raltanor.headportrait.emoticon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.pay.billing.SubscriptionUtil;
import com.raltanor.headportrait.emoticon.activity.ConsumableActivity;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** With the store's prices, the yearly plan's discount is against the monthly plan's price. */
    @Test
    public void theYearlyDiscountIsAgainstTheMonthlyPrice() throws Exception {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        activity.productDetailsList.add(product(SubscriptionUtil.Instance.INSTANCE.getYearSubscriptionId(), "subs", 35880000L));
        activity.productDetailsList.add(product(SubscriptionUtil.Instance.INSTANCE.getMonthSubscriptionId(), "subs", 6990000L));
        activity.productDetailsList.add(product(SubscriptionUtil.Instance.INSTANCE.getLifetimeProductId(), "inapp", 49990000L));
        activity.updatePrices();
        assertEquals("-57%", ((TextView) activity.findViewById(R.id.tv_youhui)).getText().toString());
    }

    private static ProductDetails product(String id, String type, long micros) throws Exception {
        String price = "{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$" + micros / 1e6 + "\"";
        String offer = type.equals("subs") ? "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"t\",\"basePlanId\":\"b\",\"offerTags\":[],\"pricingPhases\":["
                + price + ",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]" : "\"oneTimePurchaseOfferDetails\":" + price + "}";
        Constructor<ProductDetails> make = ProductDetails.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        return make.newInstance("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"t\",\"name\":\"n\",\"description\":\"d\"," + offer + "}");
    }

    /**
     * The other version's paywall: with no store answer it shows its placeholder prices; a plan is
     * chosen, but continuing buys nothing (the store is asked again); the terms open as a web page;
     * close sends the cancel broadcast.
     */
    @Test
    public void newPaywallShowsPlaceholderPricesAndSellsNothingUnpaid() {
        SubscriptionActivityNew paywall = Robolectric.buildActivity(SubscriptionActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("USD2.99/" + paywall.getString(R.string.subscribe_month), ((TextView) paywall.findViewById(R.id.tv_price1)).getText().toString());
        paywall.findViewById(R.id.llt_item3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paywall.getString(R.string.subscription_button_forever), ((TextView) paywall.findViewById(R.id.tv_continue)).getText().toString());
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertFalse(GoogleSubscriptionUtil.isSubscribed());

        paywall.findViewById(R.id.stringb1).performClick();
        assertTrue(shadowOf(paywall).getNextStartedActivity().getStringExtra("url").startsWith("https://app.example/termsofuse.html?ver="));
        paywall.findViewById(R.id.btn_close).performClick();
        assertEquals("IntentActiong_Cancel", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** The other version's paywall asks for no agreement, so the shared layout's terms box is not shown there. */
    @Test
    public void newPaywallShowsNoTermsBox() {
        SubscriptionActivityNew paywall = Robolectric.buildActivity(SubscriptionActivityNew.class).setup().get();
        assertEquals(View.GONE, paywall.findViewById(R.id.iv_checkout).getVisibility());
    }

    /** The other version's in-app test screen: no product is offered while the store sells none; a cancelled purchase is told. */
    @Test
    public void consumableScreenOffersNothingUnpaidAndTellsACancel() {
        ConsumableActivity screen = Robolectric.buildActivity(ConsumableActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.button1).hasOnClickListeners());
        assertFalse(screen.findViewById(R.id.button2).hasOnClickListeners());
        screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }
}
