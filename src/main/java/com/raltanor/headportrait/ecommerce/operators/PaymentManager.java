/*
 * Declares the payment type values, a no-argument result callback, and a task that sleeps three
 * seconds and then calls its callback field, which must be set before run.
 */
package com.raltanor.headportrait.ecommerce.operators;

public class PaymentManager {
    public enum PaymentType {
        ALIPAY_QUICK,
        WECHAT
    }
    public interface OnPaymentCallback {
        public void onPaymentResult();
    }

    static class DelayedResultTask implements Runnable {
        PaymentManager.OnPaymentCallback callback;

        @Override
        public void run() {
            try {
                Thread.sleep(3000L);
            } catch (Exception exception) {}
            this.callback.onPaymentResult();
        }
    }
}
