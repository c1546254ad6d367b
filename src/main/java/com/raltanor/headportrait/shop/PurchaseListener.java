package com.raltanor.headportrait.shop;

/**
 * Told once whether the store sold the product.
 */
public interface PurchaseListener {
    void onPurchaseFinished(boolean success);
}
