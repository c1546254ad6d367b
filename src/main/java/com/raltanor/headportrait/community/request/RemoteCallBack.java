/*
 * Typed callback: success receives the result value, and failed takes no details.
 */
package com.raltanor.headportrait.community.request;

public abstract class RemoteCallBack<T> {
    public abstract void success(T t);
    public abstract void failed();
}
