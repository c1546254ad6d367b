/*
 * Only holds a nested listener interface, which itself declares no methods.
 */
package com.raltanor.headportrait.pay.util;

public class IntentUtil {

    public interface OnCreateListener {
    }
}
