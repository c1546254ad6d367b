/*
 * Base callback: subclasses must implement success(); visitorSuccess() defaults to nothing.
 */
package com.raltanor.headportrait.set.listener;

public abstract class VisitorCallBack {
    public abstract void success();

    /**
     * 游客成功
     */
    public void visitorSuccess(){

    }

}
