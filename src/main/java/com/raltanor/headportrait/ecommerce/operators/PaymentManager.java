package com.raltanor.headportrait.ecommerce.operators;

public class PaymentManager {
    /**
     * The payment channels known to the app.
     */
    public enum PaymentType {
        ALIPAY_QUICK,
        WECHAT
    }
    /**
     * Signals that a payment finished; it carries no result data.
     */
    public interface OnPaymentCallback {
        public void onPaymentResult();
    }
}
