/*
 * Sends one POST whose body joins three byte blocks: the bytes returned by RequestUtil.compress
 * for the content, then the first and second arrays given to setData. Headers give each block's
 * offset and length. The Apache client reads its timeouts from the timeout argument, and a
 * watchdog thread shuts the connection manager down once the read timeout has passed unless it is
 * interrupted first. Results go to the IRequestProgressResultListener: upload progress, then
 * progress(100) and succeed with the response stream on status 200, or serverError otherwise.
 * setData must be called before request, and cancel() may be called from another thread while the
 * request runs.
 */
package com.raltanor.networks;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@Deprecated
public class UploadComicBaseRequest {
    protected static final String typeXIAOLEI = "00";
    protected RequestResultListener lRresultListener;

    /**
     * request
     *
     * @param urlString url路径
     * @param content   内容
     */
    public void request(String urlString, String content, IRequestProgressResultListener resultListener) {
        // A timeout of 0 keeps the defaults of 30000 ms for reads and 10000 ms for connecting.
        requestWithTimeout(urlString, content, resultListener, 0);
    }

    public void requestWithTimeout(String urlString, String content, IRequestProgressResultListener resultListener, int timeout) {
        //先把请求放到日志文件里
        try {
            Print.printToFile2(urlString + "::" + content, urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //默认使用apache的方式
        requestWithApache(urlString, content, resultListener, timeout);
    }

    protected InputStream is;
    /**
     * Set by cancel(). It is reset to false when each request starts and is checked once, just
     * before execute.
     */
    protected boolean isCanceled;
    /**
     * A new client is made for each request. It is shared with cancel() and the watchdog thread,
     * and both of them may shut it down.
     */
    protected DefaultHttpClient httpClient;

    /**
     * Shutting down the connection manager can make a running execute throw. That ends in the
     * catch, which reports serverError.
     */
    public void cancel() {
        isCanceled = true;
        if (httpClient != null)
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Must hold at least two arrays when a request runs. Index 0 becomes the icon_length block and
     * index 1 the data_length block. A null or shorter list throws inside the try and is reported
     * as serverError.
     */
    ArrayList<byte[]> datas;

    public void setData(ArrayList<byte[]> data) {
        this.datas = data;
    }

    private void requestWithApache(String urlString, String content, IRequestProgressResultListener lRresultListener, int defaultTimeout) {
        isCanceled = false;
        HttpParams httpParams = new BasicHttpParams();
        // With a positive timeout T, reads use T and connecting uses min(10000, T). So T=5000
        // gives 5000/5000, and T=60000 gives 60000/10000.
        int bTimeout = 30000;
        int cTimeout = 10000;
        if (defaultTimeout > 0) {
            bTimeout = defaultTimeout;
            if (cTimeout > defaultTimeout) {
                cTimeout = defaultTimeout;
            }
        }

        httpParams.setParameter(HttpConnectionParams.SO_TIMEOUT, bTimeout);
        httpParams.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, cTimeout);
        httpClient = new DefaultHttpClient(httpParams);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, bTimeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, cTimeout);
        // The wait for a pooled connection is bounded by the connect timeout as well.
        httpClient.getParams().setLongParameter(ConnManagerPNames.TIMEOUT, cTimeout);
        final long totalTimeout = bTimeout;
        // 超时后强制关闭连接
        final Thread thc = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(totalTimeout);
                    if (httpClient != null) {
                        httpClient.getConnectionManager().closeExpiredConnections();
                        httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                        httpClient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thc.start();
        try {
            Print.i("baserequest", "baserequest", urlString + "    ------>" + content);
            HttpPost httpPost = new HttpPost(urlString.trim());
            httpPost.setHeader("Lang", LanguageManager.getCurrentLanguageCode());
            httpPost.setHeader("Platform", "android:" + com.raltanor.headportrait.utils.Util.getVersionNameFromApp());
            httpPost.setHeader("EncryptType", "CARTOONME");
            // Example layout: with blocks of 100, 2000 and 50000 bytes, the headers are
            // content_form_length "0,100", icon_length "100,2000" and data_length "2100,50000",
            // and the body is 52100 bytes.
            byte[] data = RequestUtil.compress(content, RequestUtil.typeXIAOLEI);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(data);
            httpPost.setHeader("content_form_length", "0," + data.length);
            //路径
            int position = byteArrayOutputStream.toByteArray().length;
            byteArrayOutputStream.write(datas.get(0));
            httpPost.setHeader("icon_length", position + "," + datas.get(0).length);
            //文件1
            int position2 = byteArrayOutputStream.toByteArray().length;
            byteArrayOutputStream.write(datas.get(1));
            httpPost.setHeader("data_length", position2 + "," + datas.get(1).length);
            byteArrayOutputStream.flush();
            byte[] postData = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            // Forwards whatever 0 to 100 values the ProgressEntity reports while the body is
            // written.
            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void update(int progressFrom0To100) {
                    lRresultListener.progress(progressFrom0To100);
                }
            };
            ProgressEntity progressEntity = new ProgressEntity(postData, progressListener);
            httpPost.setEntity(progressEntity);
            // A cancel that comes before sending ends the call without any listener callback.
            if (isCanceled) {
                thc.interrupt();
                return;
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            thc.interrupt();
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            Print.i("request", "responseCode", "" + responseCode);
            // Any status other than 200, other 2xx codes included, is reported as ERROR_OTHER.
            if (responseCode != 200) {
                Print.e("request", "" + responseCode, urlString);
                lRresultListener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            lRresultListener.progress(100);
            HttpEntity entity = httpResponse.getEntity();
            if (entity == null) {
                lRresultListener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            // This local stream shadows the field of the same name.
            InputStream is = null;
            try {
                is = entity.getContent();
            } catch (Exception e) {
            }
            if (is == null) {
                // Releases the entity before reporting the error.
                entity.consumeContent();
                lRresultListener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            try {
                // The listener gets the live stream and must read it within this call, because the
                // stream is closed right after and the connection manager is shut down in finally.
                lRresultListener.succeed(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                thc.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            lRresultListener.serverError(ServerErrorTypes.ERROR_OTHER);
        } finally {
            // Runs on every path, success included, so the client is never reused after one
            // request.
            httpClient.getConnectionManager().shutdown();
        }


    }
}
