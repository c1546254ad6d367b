package com.raltanor.headportrait.emoticon.listenerinterface;

/**
 * The answer to a paid check (paid or not yet, then to buy) and to a purchase (success or failure);
 * a caller overrides the answers it acts on.
 */
public abstract class OnPayCallback {

    public void onPaid() {
    }

    public void onPurchase() {
    }

    public void onPaySuccess() {
    }

    public void onPayFail() {
    }

    public final void paid() {
        onPaid();
    }

    public final void notPaid() {
        onPurchase();
    }
}
