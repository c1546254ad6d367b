/*
 * Base for requests that keep an Apache DefaultHttpClient in a shared field; the nested thread
 * releases that client's connections after a delay.
 */
package com.raltanor.mshare.facebook.bean;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.concurrent.TimeUnit;

/**
 *
 * 基础请求类，可以做一些请求相关的操作
 */
public class BaseRequest {

    /**
     * Subclasses assign this; CloseClientThread shuts it down after a delay.
     */
    protected DefaultHttpClient httpClient;

    /**
     * 延迟一段时间后关闭并释放 httpClient 的连接
     */
    static class CloseClientThread extends Thread {
        long delayMillis;
        BaseRequest baseRequest;

        @Override
        public void run() {
            try {
                // Sleeps delayMillis first and only then reads the field, so a client assigned or
                // replaced during the wait is the one shut down; if the field is null by then,
                // nothing happens.
                sleep(delayMillis);
                DefaultHttpClient httpClient = baseRequest.httpClient;
                if (httpClient != null) {
                    httpClient.getConnectionManager().closeExpiredConnections();
                    baseRequest.httpClient.getConnectionManager().closeIdleConnections(1L, TimeUnit.MILLISECONDS);
                    baseRequest.httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
