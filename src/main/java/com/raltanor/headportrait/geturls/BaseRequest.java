/*
 * Sends a compressed JSON body by HTTP POST with Apache HttpClient and hands the response stream
 * to a listener. requestWithTimeout logs the call and delegates to requestWithApache, which builds
 * a new client for each call, starts a watchdog thread that shuts that client down after the total
 * timeout, executes the request, and interrupts the watchdog once a response arrives. The
 * httpClient field is shared by the request, the watchdog and cancel, and networkLock keeps the
 * watchdog's shutdown apart from reading the response and the final cleanup. A listener gets
 * succeed only for a 200 with readable content; other statuses, missing content and exceptions end
 * in fail(null), and a cancel seen before execute returns with no callback.
 */
package com.raltanor.headportrait.geturls;

import com.raltanor.headportrait.community.util.DebugTraceUtil;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

public class BaseRequest {
    protected InputStream is;
    protected IRequestResultListener lRresultListener;
    /**
     * Set by cancel and cleared at the start of each request; it is checked only once, just before
     * execute, so a later cancel acts only through the connection shutdown.
     */
    protected boolean isCanceled;
    protected DefaultHttpClient httpClient;//使用apache请求时的defaultHttpClient对象,便于及时释放资源

    /**
     * Marks the request canceled and shuts down the current client's connection manager, so a call
     * already inside execute loses its connections; exceptions from the shutdown are only printed.
     */
    public void cancel() {
        isCanceled = true;
        if (httpClient != null) {
            try {
                ClientConnectionManager cManager = httpClient.getConnectionManager();
                cManager.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Guards httpClient between the watchdog thread and the response handling and cleanup in
     * requestWithApache.
     */
    private Object networkLock = new Object();

    private void requestWithApache(final String urlStr, final String json, final IRequestResultListener listener, int connectionTimeOut, int readTimeOut) {
        isCanceled = false;
        InputStream in = null;
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Timeouts are in milliseconds. A non-positive connect timeout becomes 5000. A positive
        // read timeout caps the connect timeout and also becomes the total; otherwise read and
        // total are both 15000. Example: connect 8000 and read 3000 give connect 3000 and total
        // 3000; connect 0 and read 0 give 5000, 15000 and 15000.
        if (connectionTimeOut <= 0) {
            connectionTimeOut = 5000;
        }
        final long totalTimeOut;
        if (readTimeOut > 0) {
            if (connectionTimeOut > readTimeOut) {
                connectionTimeOut = readTimeOut;
            }
            totalTimeOut = readTimeOut;
        } else {
            readTimeOut = 15 * 1000;
            totalTimeOut = readTimeOut;
        }
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, readTimeOut);
        // Set the timeout in milliseconds until a connection is established.设置连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeOut);
        DebugTraceUtil.Instance().StartTraceTime("一般网络请求");
        httpClient = new DefaultHttpClient(httpParameters);

        // 读取超时
        httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, readTimeOut);
// 连接超时
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeOut);

        // Also bounds how long the client waits to obtain a connection from its connection
        // manager, using the connect timeout.
        httpClient.getParams().setLongParameter(org.apache.http.conn.params.ConnManagerPNames.TIMEOUT, connectionTimeOut);

        // Shuts the client down once the total timeout has passed, unless interrupted first
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // When the sleep runs out, the lock and the null check keep this shutdown from
                    // overlapping the finally block, which nulls httpClient after its own
                    // shutdown; an interrupt ends the thread without touching the client.
                    Thread.sleep(totalTimeOut);
                    synchronized (networkLock) {
                        if (httpClient != null) {
                            httpClient.getConnectionManager().closeExpiredConnections();
                            httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                            ClientConnectionManager cManager = httpClient.getConnectionManager();
                            cManager.shutdown();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        try {
            Print.i("baserequest", "baserequest", urlStr + "   ------>" + json);
            HttpPost httpost = new HttpPost(urlStr.trim());
            // Headers carry the current language code, the app version name after an android:
            // prefix, and a fixed EncryptType value; the body is the JSON passed through
            // RequestUtil.compress with the typeXIAOLEI type.
            httpost.setHeader("Lang", LanguageManager.getCurrentLanguageCode());
            httpost.setHeader("Platform", "android:" + Util.getVersionNameFromApp());
            httpost.setHeader("EncryptType", "CARTOONME");
            byte[] jsonbytes = RequestUtil.compress(json, RequestUtil.typeXIAOLEI);
            httpost.setEntity(new ByteArrayEntity(jsonbytes));
            // 发出http请求
            if (isCanceled) {
                // A cancel that arrived before execute stops the watchdog and returns; the finally
                // block still releases the client, but the listener gets no callback.
                t.interrupt();
                return;
            }
            HttpResponse response = null;

            response = httpClient.execute(httpost);
            // The response has arrived, so the watchdog must not shut the client down while the
            // body is read below.
            t.interrupt();

            // 获取返回数据
            synchronized (networkLock) {
                HttpEntity entity = null;
                int resultCode = response.getStatusLine().getStatusCode();
                Print.i("request", "responseCode", "" + resultCode);
                if (resultCode == HttpStatus.SC_OK) {
                    entity = response.getEntity();
                    if (entity != null) {
                        in = null;
                        try {
                            in = entity.getContent();
                        } catch (Exception e) {

                        }
                        if (in != null) {
                            DebugTraceUtil.Instance().TraceTime("一般网络请求");
                            try {
                                // The listener reads the stream while the lock is held; the stream
                                // is closed after succeed returns, and an exception from either
                                // call is only printed.
                                listener.succeed(in);
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning here skips fail; the finally block still shuts the client
                            // down.
                            return;
                        } else {
                            // Content that could not be opened is consumed, and control falls
                            // through to fail(null), as it does for any status other than 200.
                            entity.consumeContent();
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                t.interrupt();
            } catch (Exception tx) {
                tx.printStackTrace();
            }

        } finally {
            synchronized (networkLock) {
                // Each call owns its own client, so it is shut down and cleared on every exit
                // path, including the success return.
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
        }
        // Reached after non-200 responses, unopenable content and exceptions; the failure is
        // reported with a null argument.
        if (listener != null) {
            listener.fail(null);
        }
    }

    /**
     * Writes the URL and JSON through Print.printToFile2, using the text after the last slash as
     * the second argument (for .../user/login that is login), then logs and delegates. An error
     * from that write is printed and does not stop the request. Both numbers are passed on and
     * used as milliseconds.
     */
    public void requestWithTimeout(final String urlStr, final String json, final IRequestResultListener listener, int timtOutSeconds, int readOutSeocnds) {
        try {
            Print.printToFile2(urlStr + "::" + json, urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Print.i("request", "request", urlStr + "---------->" + json);
        requestWithApache(urlStr, json, listener, timtOutSeconds, readOutSeocnds);
    }
}
