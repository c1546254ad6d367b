/*
 * Sends one blocking HTTP POST whose body packs the compressed request parameters and two uploaded
 * byte arrays back to back, with each part's offset and length given in headers. upload and
 * uploadWithTimeout log the call and run doRequest on the caller's thread. The listener receives
 * upload progress, then succeed with the response stream on HTTP 200, or serverError otherwise.
 * Both cancel and a watchdog thread abort the request by shutting down the shared client's
 * connection manager.
 */
package com.raltanor.headportrait.utils.networks;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * @function 漫画上传
 */
public class UploadComicBaseRequest {

    /**
     * Holds the client of the current request, shared with cancel and the watchdog thread so that
     * either can shut it down.
     */
    protected DefaultHttpClient httpClient;

    protected boolean cancelled;

    /**
     * Must hold at least two arrays: index 0 is sent as the icon part and index 1 as the data
     * part.
     */
    ArrayList<byte[]> uploadData;

    public void cancel() {
        cancelled = true;
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setUploadData(ArrayList<byte[]> uploadData) {
        this.uploadData = uploadData;
    }

    private void doRequest(String url, final String params, final IRequestProgressResultListener listener, int timeout) {
        // Clears any earlier cancel, so a cancel that ran before this point has no effect on the
        // new request.
        cancelled = false;
        BasicHttpParams mParams = new BasicHttpParams();
        int timeout_default = 30000;
        int timeout_conn_default = 10000;
        // A positive timeout sets the socket timeout and caps the 10 s connect timeout: 5000 gives
        // 5000 for both, and 20000 gives 20000 and 10000. Zero or less falls back to 30000 and
        // 10000.
        if (timeout > 0) {
            if (timeout_conn_default > timeout)
                timeout_conn_default = timeout;
        } else {
            timeout = timeout_default;
        }
        HttpConnectionParams.setSoTimeout(mParams, timeout);

        HttpConnectionParams.setConnectionTimeout(mParams, timeout_conn_default);
        DefaultHttpClient client = new DefaultHttpClient(mParams);
        this.httpClient = client;
        // The same limits are set again under their raw parameter names, and the
        // connection-manager wait reuses the connect timeout.
        client.getParams().setParameter("http.socket.timeout", timeout);
        client.getParams().setParameter("http.connection.timeout", timeout_conn_default);
        client.getParams().setLongParameter("http.conn-manager.timeout", timeout_conn_default);

        final int sleeptime = timeout;
        // Watchdog: once the socket timeout has elapsed it shuts the client down, capping the
        // total request time. If it is interrupted during the sleep, the exception is caught and
        // printed, and the thread ends without touching the client.
        Thread closeThread = new Thread() {
            public void run() {
                try {
                    sleep(sleeptime);
                    if (httpClient != null) {
                        httpClient.getConnectionManager().closeExpiredConnections();
                        httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                        httpClient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        };
        closeThread.start();
        HttpPost httpRequest = null;
        try {
            Print.debug("baserequest", "baserequest", url + "    ------>" + params);
            httpRequest = new HttpPost(url.trim());
            httpRequest.setHeader("Lang", LanguageManager.getLanguage());
            httpRequest.setHeader("Platform", "android:" + Util.getVersionName());
            httpRequest.setHeader("EncryptType", "CARTOONME");
            byte[] bt = RequestUtil.compress(params, RequestUtil.typeXIAOLEI);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(bt);
            // Each length header has the form offset,length within the body. With 50 compressed
            // bytes, a 1000-byte icon and a 2000-byte data array, the headers read 0,50, then
            // 50,1000, then 1050,2000.
            httpRequest.setHeader("content_form_length", 0 + "," + (bt.length));
            byte[] contentBytes = baos.toByteArray();
            int contentLength = contentBytes.length;

            baos.write(uploadData.get(0));
            httpRequest.setHeader("icon_length", contentLength + "," + uploadData.get(0).length);
            contentBytes = baos.toByteArray();
            contentLength = contentBytes.length;

            baos.write(uploadData.get(1));
            httpRequest.setHeader("data_length", contentLength + "," + uploadData.get(1).length);

            baos.flush();
            byte[] result = baos.toByteArray();
            baos.close();
            // The body is sent through a progress-reporting entity whose updates are forwarded
            // straight to the listener.
            ProgressEntity progressEntity = new ProgressEntity(result, new ProgressListener() {

                @Override
                public void update(int progress) {
                    listener.progress(progress);
                }
            });
            httpRequest.setEntity(progressEntity);

            // A cancel that arrived while the body was being built returns with no result, and the
            // finally block still shuts the client down.
            if (cancelled) {
                closeThread.interrupt();
                return;
            }
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            closeThread.interrupt();
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            Print.debug("request", "responseCode", "" + responseCode);

            if (responseCode != 200) {
                Print.error("request", "" + responseCode, url);
            } else {
                // Progress is set to 100 before the response is read, whatever the entity last
                // reported.
                listener.progress(100);
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    InputStream instream = null;
                    try {
                        instream = httpEntity.getContent();
                    } catch (Exception e) {
                        // a missing stream is handled below
                    }

                    if (instream == null) {
                        httpEntity.consumeContent();
                    } else {
                        // The stream is closed right after succeed returns.
                        listener.succeed(instream);
                        instream.close();
                        return;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                closeThread.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the success and cancel returns, so a client is never
            // reused across requests.
            httpClient.getConnectionManager().shutdown();
        }

        // every path that did not succeed or get cancelled ends here
        listener.serverError(ServerErrorTypes.ERROR_OTHER);
    }

    public void upload(String url, String params, final IRequestProgressResultListener listener) {
        uploadWithTimeout(url, params, listener, 0);
    }

    public void uploadWithTimeout(String url, String params, final IRequestProgressResultListener listener, int timeout) {
        try {
            // Logs under the URL's last path segment, so a/b/upload is tagged upload. A failure
            // while logging is printed and does not stop the request.
            Print.log(url + "::" + params, url.substring(url.lastIndexOf("/") + 1, url.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        doRequest(url, params, listener, timeout);
    }

}
