/*
 * Sends one blocking HTTP POST with Apache DefaultHttpClient and reports the outcome to a
 * RequestResultListener. The body is encoded in one of three ways, chosen by isJavaRequest and
 * needEncode, which are fixed by the constructor or CreateJavaRequest. For each request a watchdog
 * thread waits out the socket timeout, then sets isTimeout and shuts the client down; the request
 * thread checks that flag after each blocking step. cancel can be called from another thread to
 * stop the client. The connection manager is shut down when requestWithApache ends, so listeners
 * must consume the response stream inside succeed.
 */
package com.raltanor.headportrait.utils.networks;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DataBaseRequest {
    protected static final String typeXIAOLEI = "00";
    protected DefaultHttpClient httpClient;
    protected InputStream is;
    protected boolean isCanceled;
    /**
     * Written by the watchdog thread and read by the request thread, hence volatile.
     */
    volatile boolean isTimeout = false;
    private boolean isJavaRequest;
    private boolean needEncode;

    /**
     * needEncode true compresses the body and sends EncryptType CARTOONME; false sends a plain
     * UTF-8 body with EncryptType NONE.
     */
    public DataBaseRequest(boolean needEncode){
        this.needEncode = needEncode;
    }
    public DataBaseRequest(){
        this.needEncode = true;
    }

    /**
     * Java requests send the parameters as a UTF-8 form-urlencoded body with no EncryptType
     * header; needEncode is ignored on that path.
     */
    public static DataBaseRequest CreateJavaRequest(){
        DataBaseRequest dataBaseRequest = new DataBaseRequest(false);
        dataBaseRequest.isJavaRequest = true;
        return dataBaseRequest;
    }
    /**
     * Shutting down the connection manager makes a blocked execute fail, and the request thread
     * then reports the failure from its catch block. If cancel comes before execute,
     * requestWithApache returns without any callback.
     */
    public void cancel() {
        isCanceled = true;
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestWithApache(String url, String reqStr, final RequestResultListener listener, int timeout) {
        isCanceled = false;
        isTimeout = false;

        // For example, timeout 5000 gives connect 5000 and socket 5000, and timeout 20000 gives
        // connect 10000 and socket 20000. A timeout of 0 or less keeps 30000 and 10000.
        int socketTimeout = 30000, connectionTimeout = 10000;// 30秒
        if (timeout > 0) {
            if (connectionTimeout > timeout) {
                connectionTimeout = timeout;
            }
            socketTimeout = timeout;
        }
        // The watchdog waits for the socket timeout, so it bounds the whole request, not just a
        // single read.
        final long timeoutMillis = socketTimeout;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        httpClient = new DefaultHttpClient(httpParams);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
        httpClient.getParams().setLongParameter(ConnManagerPNames.TIMEOUT, connectionTimeout);
        // 超时后关闭连接
        final Thread thread = new Thread() {
            @Override
            public void run() {
            try {
                // When the request finishes, this sleep is interrupted and throws
                // InterruptedException, which skips both setting isTimeout and the shutdown.
                Thread.sleep(timeoutMillis);
                isTimeout = true;
                if (httpClient != null) {
                    httpClient.getConnectionManager().closeExpiredConnections();
                    httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
               // 请求在超时前完成时被中断
            }
            }
        };
        thread.start();

        // 请求
        try {
            Print.logInfo("baserequest","baserequest",url);
            // 请求url
            HttpPost httpPost = new HttpPost(url.trim());
            httpPost.setHeader("Lang", LanguageManager.getCurrentLanguageCode());
            httpPost.setHeader("Platform", "android:" + Util.getVersionNameFromApp());
            // 要传递的参数.
            if(isJavaRequest){
                StringEntity entity = new StringEntity(reqStr, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                httpPost.setEntity(entity);
            }
            else if (needEncode) {
                httpPost.setHeader("EncryptType", "CARTOONME");
                // Callers reverse this on the response with RequestUtil.deCompress and the same
                // type constant.
                byte[] sendByte = RequestUtil.compress(reqStr, RequestUtil.typeXIAOLEI);
                httpPost.setEntity(new ByteArrayEntity(sendByte));
            } else {
                httpPost.setHeader("EncryptType", "NONE");
                StringEntity entity = new StringEntity(reqStr, "UTF-8");
                httpPost.setEntity(entity);
            }
            if (isCanceled) {
                thread.interrupt();
                return;
            }
            HttpResponse httpResp = httpClient.execute(httpPost);
            // If the watchdog fired during execute, the response is discarded as a timeout even
            // though one arrived.
            if (isTimeout) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }
            // Stops the watchdog once the response has arrived.
            thread.interrupt();
            // 判断相应状态
            int responseCode = httpResp.getStatusLine().getStatusCode();
            Print.logInfo("request","responseCode", ""+responseCode);
            if (responseCode != HttpStatus.SC_OK) {
                Print.logDebug("request", responseCode+"", url);
                // Only 200 counts as success: 404 maps to ERROR_4XX, 503 to ERROR_5XX, and 204 or
                // 302 to ERROR_OTHER.
                if (responseCode / 100 == 4) {
                    listener.serverError(ServerErrorTypes.ERROR_4XX);
                } else if (responseCode / 100 == 5) {
                    listener.serverError(ServerErrorTypes.ERROR_5XX);
                } else {
                    listener.serverError(ServerErrorTypes.ERROR_OTHER);
                }
                return;
            }
            // 获取返回结果
            HttpEntity httpEntity = httpResp.getEntity();
            if (isTimeout) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }
            // (1)直接输入流回调
            if (httpEntity == null) {
                return;
            }
            InputStream responseInputStream = null;
            try {
                responseInputStream = httpEntity.getContent();
            } catch (Exception e1) {
            }
            if (isTimeout) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }
            if (responseInputStream != null) {
                // The listener runs synchronously here; the stream is closed after it returns, and
                // the client is shut down in finally.
                listener.succeed(responseInputStream);
                responseInputStream.close();
            } else {
                httpEntity.consumeContent();
                listener.serverError(ServerErrorTypes.ERROR_OTHER);
            }

        } catch (Exception e) {
            // A shutdown by the watchdog surfaces as an I/O exception, so isTimeout marks it as a
            // timeout even when the exception type alone would not.
            if (isTimeout || e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
            } else {
                listener.serverError(ServerErrorTypes.ERROR_OTHER);
            }
            e.printStackTrace();
            try {
                thread.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // Runs on every path, including success and cancel, and releases this single-use
            // client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 增加超时参数，如timeout>0 则占用这个timeout，读取的时间在这个时间内完成。
     */
    public void requestWithTimeout(String url, String reqStr, RequestResultListener listener,
                                   int timeout) {
        // timeout is in milliseconds and sets both the socket timeout and the watchdog delay.
        requestWithApache(url, reqStr, listener, timeout);
    }


}
