package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;

/**
 * Typed with Void, so no result object is carried, and subclasses must implement onOrderChecked.
 */
public abstract class OnCheckOrderCallback extends BaseCallback<Void> {

    public abstract void onOrderChecked();

    /** Heard when the product has no stock left, before the notice shows. */
    public void onNoStock() {
    }
}
