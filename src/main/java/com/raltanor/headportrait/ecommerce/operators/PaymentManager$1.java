package com.raltanor.headportrait.ecommerce.operators;

class PaymentManager$1 implements Runnable {
  PaymentManager.OnPaymentCallback callback;
  
  @Override
  public void run() {
    try {
      // Waits three seconds before reporting. An interrupt only shortens the wait.
      Thread.sleep(3000L);
    } catch (Exception exception) {}
    this.callback.onPaymentResult();
  }
}
