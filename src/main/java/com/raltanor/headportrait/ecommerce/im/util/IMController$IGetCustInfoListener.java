/*
 * Result callback for fetchCustomerInfo, called after statusListener in each case.
 */
package com.raltanor.headportrait.ecommerce.im.util;

public interface IMController$IGetCustInfoListener {
    void succeed();

    void fail();
}
