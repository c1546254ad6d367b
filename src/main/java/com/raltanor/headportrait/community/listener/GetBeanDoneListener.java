/*
 * Callback pair: success hands over the result as an Object, fail carries no detail.
 */
package com.raltanor.headportrait.community.listener;

public interface GetBeanDoneListener {
    void success(Object object);

    void fail();
}
