/*
 * Sends a UTF-8 form-encoded POST with language and platform headers and returns the response body
 * as a string. It returns null on a non-200 status, a missing body or an error. Each call builds a
 * fresh client in the httpClient field and starts a TimeoutThread that shuts that client down if
 * the timeout passes before execute returns. The thread is interrupted once a response or an error
 * arrives, and the connection manager is shut down before the method returns.
 */
package com.raltanor.mshare.facebook;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class BaseRequest {
    protected boolean cancelled;
    protected DefaultHttpClient httpClient;

    public String postRequest(String url, String data, int timeout) {
        String ret = null;
        cancelled = false;
        BasicHttpParams httpParameters = new BasicHttpParams();
        // A zero or negative timeout means 30000 ms, and connection setup is capped at 10000 ms or
        // the overall timeout if that is smaller. For example, 5000 gives 5000 for both, while 0
        // gives 30000 for the socket and 10000 for the connection.
        if (timeout <= 0) {
            timeout = 30000;
        }
        int tempTimeOut = 10000;
        if (tempTimeOut > timeout) {
            tempTimeOut = timeout;
        }
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParameters, tempTimeOut);
        httpClient = new DefaultHttpClient(httpParameters);
        // The same limits are set again on the client's own parameters, and the connection value
        // is also used as the wait for a pooled connection.
        httpClient.getParams().setParameter("http.socket.timeout", timeout);
        httpClient.getParams().setParameter("http.connection.timeout", tempTimeOut);
        httpClient.getParams().setLongParameter("http.conn-manager.timeout", tempTimeOut);
        Thread timeoutThread = new TimeoutThread(this, timeout);
        timeoutThread.start();
        try {
            HttpPost httpRequest = new HttpPost(url.trim());
            byte[] tempData = data.getBytes("utf-8");
            ByteArrayEntity entity = new ByteArrayEntity(tempData);
            httpRequest.setHeader("Lang", LanguageManager.getLanguage());
            httpRequest.setHeader("Platform", new StringBuilder().append("android:").append(Util.getPlatformVersion()).toString());
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpRequest.setEntity(entity);
            if (cancelled) {
                timeoutThread.interrupt();
                return ret;
            }
            HttpResponse httpResp = httpClient.execute(httpRequest);
            // The interrupt stops the watchdog's sleep, so it does not later shut down a client
            // that has already answered.
            timeoutThread.interrupt();
            if (httpResp.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity2 = httpResp.getEntity();
                if (entity2 != null) {
                    InputStream instream = null;
                    try {
                        instream = entity2.getContent();
                        byte[] retData = Util.readBytes(instream);
                        ret = new String(retData, "utf-8");
                        // Returning here still runs both finally blocks, which close the stream
                        // and then shut down the connection manager.
                        return ret;
                    } catch (Exception e) {
                        // a failed read leaves ret as null
                    } finally {
                        if (instream != null) {
                            instream.close();
                        }
                        entity2.consumeContent();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                timeoutThread.interrupt();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }
}
