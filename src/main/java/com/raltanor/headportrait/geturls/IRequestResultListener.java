/*
 * Callback for request results; BaseRequest passes the response stream to succeed and null to
 * fail.
 */
package com.raltanor.headportrait.geturls;

public interface IRequestResultListener<T> {
    void succeed(T t);

    void fail(T t);

    void onInterrupted();

}
