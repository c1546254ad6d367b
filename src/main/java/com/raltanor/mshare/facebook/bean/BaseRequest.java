package com.raltanor.mshare.facebook.bean;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * 基础请求类，可以做一些请求相关的操作
 */
public class BaseRequest {

    /**
     * Subclasses assign this; BaseRequest$1 shuts it down after a delay.
     */
    protected DefaultHttpClient httpClient;
}
