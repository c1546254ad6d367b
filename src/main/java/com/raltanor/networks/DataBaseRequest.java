/*
 * Sends one HTTP POST with the Apache client and reports the outcome to a RequestResultListener:
 * either succeed with the response stream, or serverError with a timeout, 4xx, 5xx or other type.
 * The body depends on how the request was made. CreateJavaRequest sends the text form-encoded, the
 * default constructor compresses it through RequestUtil, and needEncode false sends plain UTF-8
 * text. A watchdog thread sleeps for the socket timeout, then sets isTimeout and shuts the
 * connection manager down; the request thread interrupts it once a response is in. cancel() can be
 * called from another thread to set isCanceled and shut the current client down.
 */
package com.raltanor.networks;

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
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

@Deprecated
public class DataBaseRequest {

    protected static final String typeXIAOLEI = "00";

    protected InputStream is;

    protected DefaultHttpClient httpClient;

    /**
     * Set by cancel() and cleared at the start of each request; the request thread reads it once,
     * just before execute.
     */
    protected boolean isCanceled;

    private boolean isJavaRequest;

    /**
     * True for the default constructor. It picks the compressed body over plain text, and it is
     * ignored when isJavaRequest is set.
     */
    private boolean needEncode;

    public DataBaseRequest() {
        needEncode = true;
    }

    public DataBaseRequest(boolean needEncode) {
        this.needEncode = needEncode;
    }

    /**
     * Both flags are set so the body goes out as form-encoded text with no EncryptType header.
     */
    public static DataBaseRequest CreateJavaRequest() {
        DataBaseRequest request = new DataBaseRequest(false);
        request.isJavaRequest = true;
        return request;
    }

    /**
     * 取消请求
     */
    public void cancel() {

        // Set first so that a request already running but not yet at execute returns without
        // sending.
        isCanceled = true;

        if (httpClient != null) {
            //取消请求
            try {
                // If an execute in progress fails because of this, the catch in requestWithApache
                // reports ERROR_OTHER unless isTimeout is already set.
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Written by the watchdog thread and read by the request thread, hence volatile.
     */
    private volatile boolean isTimeout = false;

    /**
     * use apache to request
     *
     * @param postUrl
     * @param key
     * @param requestResultlistener
     */
    private void requestWithApache(final String postUrl, final String key,
                                   final RequestResultListener requestResultlistener, int timeout) {
        isCanceled = false;
        isTimeout = false;

        // 设置基本参数
        final BasicHttpParams params = new BasicHttpParams();

        // The defaults are 10 s to connect and 30 s for the socket. A positive timeout replaces
        // the socket value and caps the connect value. Example: 5000 gives 5000/5000, 20000 gives
        // 10000/20000, and 0 or less keeps 10000/30000.
        int connTimeout = 10000;

        int socketTimeout = 30000;

        if (timeout > 0) {
            if(connTimeout > timeout){
                connTimeout = timeout;
            }
            socketTimeout = timeout;
        }

        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        httpClient = new DefaultHttpClient(params);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, connTimeout);
        // ConnManagerPNames.TIMEOUT bounds the wait for a connection from the manager and reuses
        // the connect timeout.
        httpClient.getParams().setLongParameter(
                org.apache.http.conn.params.ConnManagerPNames.TIMEOUT, connTimeout);
        // The watchdog deadline starts here, before the post is built, so it bounds the whole
        // request rather than a single socket read.
        final long totalTimeout = socketTimeout;
        //超时子线程
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(totalTimeout);

                    // The flag is set before shutdown. The request thread checks it after each
                    // blocking step. If the shutdown makes a step throw instead, the catch below
                    // reports ERROR_TIMEOUT.
                    isTimeout = true;

                    if (httpClient != null) {
                        //取消请求
                        httpClient.getConnectionManager()
                                .closeExpiredConnections();
                        httpClient.getConnectionManager().closeIdleConnections(
                                1, TimeUnit.MILLISECONDS);
                        httpClient.getConnectionManager().shutdown();
                    }

                } catch (Exception e) {

                }
            }
        };
        thread.start();


        try {

            Print.i("baserequest", "baserequest", postUrl + "  ------>" + key);

            HttpPost post = new HttpPost(postUrl.trim());

            post.setHeader("Lang", LanguageManager.getCurrentLanguageCode());

            post.setHeader("Platform", "android:" + Util.getVersionNameFromApp() + ":telrevan");

            if (isJavaRequest) {
                StringEntity reqBY = new StringEntity(key, "UTF-8");
                reqBY.setContentType("application/x-www-form-urlencoded");
                post.setEntity(reqBY);
            } else {

                if (needEncode) {
                    post.setHeader("EncryptType", "CARTOONME");

                    byte[] data = RequestUtil.compress(key, RequestUtil.typeXIAOLEI);
                    ByteArrayEntity reqBY = new ByteArrayEntity(data);

                    post.setEntity(reqBY);
                } else {
                    post.setHeader("EncryptType", "NONE");

                    String data = key;
                    StringEntity reqBY = new StringEntity(data, "UTF-8");

                    post.setEntity(reqBY);
                }
            }

            // Cancelled before sending. The interrupt wakes the watchdog from its sleep, and its
            // catch ends the thread without setting isTimeout; no listener method is called.
            if (isCanceled) {
                thread.interrupt();
                return;
            }

            HttpResponse responsePOST = httpClient.execute(post);

            // A response that arrives after the deadline is still reported as a timeout.
            if (isTimeout) {
                requestResultlistener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            } else {
                thread.interrupt();
            }

            int requestCode = responsePOST.getStatusLine().getStatusCode();

            Print.i("request", "responseCode", requestCode + "");
            if (requestCode != HttpStatus.SC_OK) {
                Print.e("request", requestCode + "", postUrl);
                // Integer division picks the class. 404 gives 4 and ERROR_4XX, and 503 gives 5 and
                // ERROR_5XX. 204 or 302 fall through to ERROR_OTHER, because only 200 counts as
                // success.
                if ((requestCode / 100) == 4) {
                    requestResultlistener.serverError(ServerErrorTypes.ERROR_4XX);
                    return;
                } else if ((requestCode / 100) == 5) {
                    requestResultlistener.serverError(ServerErrorTypes.ERROR_5XX);
                    return;
                }
                requestResultlistener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }

            HttpEntity entityPOST = responsePOST.getEntity();

            if (isTimeout) {
                requestResultlistener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }

            InputStream xmlIn = null;
            // With no entity, the method returns without calling the listener.
            if(entityPOST == null){
                return;
            }else{
                try {
                    xmlIn = entityPOST.getContent();
                }catch (Exception e){
                }
            }

            if (isTimeout) {
                requestResultlistener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }

            if (xmlIn == null) {
                entityPOST.consumeContent();
                requestResultlistener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }

            // The listener must read the stream during this call. It is closed as soon as succeed
            // returns, and the finally block then shuts the client down.
            requestResultlistener.succeed(xmlIn);

            xmlIn.close();

        } catch (Exception e) {
            // Any exception ends here, including one thrown from the listener's succeed. It counts
            // as a timeout only if the watchdog has already fired.
            requestResultlistener.serverError(isTimeout ? ServerErrorTypes.ERROR_TIMEOUT : ServerErrorTypes.ERROR_OTHER);
            e.printStackTrace();
            try {
                thread.interrupt();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Runs on every path, early returns included, so each client serves one request and
            // the next call builds a new one.
            httpClient.getConnectionManager().shutdown();
        }
    }


    /**
     * Runs on the caller's thread and blocks until the listener has been called or the request
     * returns without a callback.
     */
    public void requestWithTimeout(final String postUrl, final String key,
                                   final RequestResultListener requestResultlistener, int timeout) {
        requestWithApache(postUrl, key, requestResultlistener, timeout);
    }

}
