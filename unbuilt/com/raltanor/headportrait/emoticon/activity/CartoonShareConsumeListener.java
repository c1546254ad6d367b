/*
 * Takes Play Billing consume results and forwards them to a CartoonShareActivity through a static
 * helper that accepts untyped arguments and casts them.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.raltanor.headportrait.emoticon.activity.comments.ExecutionGate;
import com.raltanor.headportrait.emoticon.activity.comments.ListenerActivityResolver;

public final class CartoonShareConsumeListener implements ConsumeResponseListener {

    public static void handleConsume(Object target, Object billingResult, Object purchaseToken) {
        // The consume result is only passed on to the activity while the gate reports a negative value.
        if (ExecutionGate.state() < 0) {
            // The casts throw ClassCastException if the arguments are not a CartoonShareActivity,
            // BillingResult and String.
            CartoonShareActivity.handleConsumeResponse((CartoonShareActivity) target, (BillingResult) billingResult,
                    (String) purchaseToken);
        }
    }


    /**
     * Set once in the constructor and never reassigned.
     */
    public final CartoonShareActivity activity;

    public CartoonShareConsumeListener(CartoonShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        // The target comes from ListenerActivityResolver, not directly from the activity field.
        handleConsume(ListenerActivityResolver.activityOf(this), result, purchaseToken);
    }
}
