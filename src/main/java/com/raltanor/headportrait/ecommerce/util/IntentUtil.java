/*
 * Declares only a nested listener interface with a no-argument method.
 */
package com.raltanor.headportrait.ecommerce.util;

public class IntentUtil {

    public interface OnCreateListener {

        void onCreated();
    }
}
