/*
 * Sends an HTTP POST with an empty body, parses the reply as a JSON object and hands it to a
 * RespListener. Each post call builds a new client and starts a watchdog thread that shuts the
 * client's connection manager down after 30 seconds unless it is interrupted first. The request
 * path interrupts the watchdog once execute returns or throws. The finally block always shuts the
 * connection manager down before calling fail, so fail only ever runs after the connection is
 * closed.
 */
package com.raltanor.weixinutil.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class BaseRequest {
    /**
     * Created anew by each post call; the watchdog thread reaches the client through this field.
     */
    protected DefaultHttpClient httpClient;

    /**
     * Reset to false at the start of post and checked once, just before the request is sent.
     */
    protected boolean cancelled;

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the stream.
     */
    public static byte[] readAll(InputStream inputStream)
            throws Exception {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte[] buf = new byte[1024];
        while ((ch = inputStream.read(buf)) != -1) {
            bytestream.write(buf, 0, ch);
        }
        bytestream.close();
        inputStream.close();
        return bytestream.toByteArray();
    }

    public void post(String url, final RespListener listener) {
        this.cancelled = false;
        BasicHttpParams httpParams = new BasicHttpParams();
        // The 30-second read timeout and the 10-second connect timeout are set on the params and
        // again on the client, along with a 10-second wait for a pooled connection.
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        this.httpClient = new DefaultHttpClient(httpParams);
        this.httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, 30000);
        this.httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        this.httpClient.getParams().setLongParameter(
                "http.conn-manager.timeout", 10000);

        // Matches the 30-second read timeout, so the watchdog limits the whole request and not
        // just a single read.
        final long delay = 30000;

        // 超时线程：等待 delay 毫秒后关闭连接
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt before the sleep skips the shutdown. An interrupt during the
                    // sleep lands in the catch block, which also skips it, and the thread then
                    // ends.
                    if (!Thread.interrupted()) {
                        Thread.sleep(delay);
                        if (httpClient != null) {
                            httpClient.getConnectionManager()
                                    .closeExpiredConnections();
                            httpClient.getConnectionManager()
                                    .closeIdleConnections(1, TimeUnit.MILLISECONDS);
                            httpClient.getConnectionManager().shutdown();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.interrupted();
                }
            }
        };
        t.start();
        boolean failed = false;
        try {
            HttpPost httpRequest = new HttpPost(url.trim());
            ByteArrayEntity localStringEntity = new ByteArrayEntity(new byte[0]);
            httpRequest.setEntity(localStringEntity);

            // Returns before sending. The finally block still shuts the client down, and neither
            // onResponse nor fail is called.
            if (cancelled) {
                t.interrupt();
                return;
            }

            HttpResponse httpResp = this.httpClient.execute(httpRequest);
            // 请求已完成，中断超时线程
            t.interrupt();
            // A non-200 status, a missing entity or unreadable content each mark the request
            // failed, so finally calls fail.
            if (httpResp.getStatusLine().getStatusCode() != 200) {
                failed = true;
                return;
            }

            HttpEntity httpEntity = httpResp.getEntity();
            if (httpEntity == null) {
                failed = true;
                return;
            }

            InputStream inputStream = null;
            try {
                inputStream = httpEntity.getContent();
            } catch (Exception e) {
                inputStream = null;
            }

            if (inputStream == null) {
                // Releases the entity before giving up.
                httpEntity.consumeContent();
                failed = true;
                return;
            }

            byte[] stringArray = readAll(inputStream);
            // Decodes with the platform default charset; a body that is not a JSON object throws
            // and is reported through fail.
            String jsonText = new String(stringArray);
            JSONObject json = new JSONObject(jsonText);
            // If onResponse itself throws, the catch block marks the request failed, so fail is
            // also called after onResponse.
            listener.onResponse(json);

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            try {
                t.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // Runs on every path, including the early returns above.
            httpClient.getConnectionManager().shutdown();
            // 连接关闭后再通知失败
            if (failed) {
                listener.fail();
            }
        }
    }
}
