/*
 * Callback contract shared by the payment servers; only onResult is optional, and by default it
 * does nothing.
 */
package com.raltanor.headportrait.ecommerce.payments;

public abstract class OnPaymentCallback {
    public abstract void onSuccess();

    public abstract void onFailure(String msg);

    public void onResult(String nonce, String payNumber) {
    }

    public abstract void onCancel();
}
