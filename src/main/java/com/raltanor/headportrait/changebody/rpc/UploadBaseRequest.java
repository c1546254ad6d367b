package com.raltanor.headportrait.changebody.rpc;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ProgressEntity;
import com.raltanor.networks.ProgressListener;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Posts a compressed query string followed by raw byte parts as one body, with each part's range
 * described in a header. A new client is built for each request and shut down afterwards.
 */
public class UploadBaseRequest {

    protected DefaultHttpClient httpClient;
    protected RequestResultListener lRresultListener;
    protected InputStream is;
    protected boolean isCanceled;
    protected static final String typeXIAOLEI = "00";
    LinkedHashMap<String, byte[]> datas;

    /**
     * Sets the flag checked just before execute and shuts down the connection manager, which can
     * abort a request already in flight.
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

    public void setData(LinkedHashMap<String, byte[]> datas) {
        this.datas = datas;
    }

    private void requestWithApache(final String url, String strRequestUrlParm, final IRequestProgressResultListener listener, int socketTimeOut) {
        isCanceled = false;
        // Connect timeout is 10 s, lowered to socketTimeOut when that is smaller; a socketTimeOut
        // of 0 or less means 30 s. So 5000 gives 5000 for both, and 0 gives 10000 and 30000.
        int connectionTimeOut = 10 * 1000;
        if (socketTimeOut > 0) {
            if (connectionTimeOut > socketTimeOut) {
                connectionTimeOut = socketTimeOut;
            }
        } else {
            socketTimeOut = 30 * 1000;
        }
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeOut);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeOut);// 连接超时最多10秒
        httpClient = new DefaultHttpClient(httpParams);

        httpClient.getParams().setParameter("http.socket.timeout", socketTimeOut);
        httpClient.getParams().setParameter("http.connection.timeout", connectionTimeOut);
        httpClient.getParams().setLongParameter("http.conn-manager.timeout", connectionTimeOut);
        final long totalTimeout = socketTimeOut;
        // 超时后强制关闭连接
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt makes sleep throw, which is caught, so the watchdog ends
                    // without closing anything.
                    Thread.sleep(totalTimeout);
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
        thread.start();
        try {
            Print.i("baserequest", "baserequest", url + "    ------>" + strRequestUrlParm);
            HttpPost httpPost = new HttpPost(url.trim());

            String lang = LanguageManager.getLanguage();
            httpPost.setHeader("Lang", lang);
            httpPost.setHeader("Platform", "android:" + android.os.Build.VERSION.RELEASE);
            httpPost.setHeader("EncryptType", "CARTOONME");
            // The query string goes first in the body. content_form_length gives its offset and
            // length, so a 120-byte block gives 0,120.
            byte[] comData = RequestUtil.compress(strRequestUrlParm, RequestUtil.typeXIAOLEI);
            ByteArrayOutputStream outData = new ByteArrayOutputStream();
            outData.write(comData);
            httpPost.setHeader("content_form_length", String.valueOf("0,"+comData.length));
            // datas must be set through setData before a request; a null map throws and ends as
            // ERROR_OTHER.
            Set<String> keySet = datas.keySet();
            Print.i("baserequest", "baos.toByteArray()", "getfor" + datas.size());
            // 每段数据的起始位置和长度写入对应的header
            for (String key : keySet) {
                // Each offset is the body length before its part is appended. After a 120-byte
                // query, parts of 300 and 50 bytes get headers 120,300 and 420,50. The
                // LinkedHashMap keeps the parts in insertion order, so the offsets match the body.
                int size = outData.toByteArray().length;
                byte[] data = datas.get(key);
                Print.i("baserequest", "baos.toByteArray()", "getfor====" + data);
                outData.write(data);
                httpPost.setHeader(key, size + "," + data.length);
            }
            outData.flush();
            byte[] sendData = outData.toByteArray();
            outData.close();
            httpPost.setEntity(new ProgressEntity(sendData, new ProgressListener() {
                @Override
                public void update(int progress) {
                    listener.progress(progress);
                }
            }));
            // A cancel that arrives while the body is being built stops here without calling the
            // listener.
            if (isCanceled) {
                thread.interrupt();
                return;
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            thread.interrupt();
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            Print.i("request", "responseCode", responseCode + "");

            if (responseCode != 200) {
                Print.e("request", responseCode + "", url);
                Print.e("request", responseCode + "", url);
                // Codes map by hundreds: 404 gives ERROR_4XX, 503 gives ERROR_5XX, and any other
                // non-200 code, such as 204 or 302, gives ERROR_OTHER.
                if (responseCode / 100 == 4) {
                    listener.serverError(ServerErrorTypes.ERROR_4XX);
                } else if (responseCode / 100 == 5) {
                    listener.serverError(ServerErrorTypes.ERROR_5XX);
                } else {
                    listener.serverError(ServerErrorTypes.ERROR_OTHER);
                }
                return;
            }
            // Progress is forced to 100 only for a 200 response, before the body is handed over.
            listener.progress(100);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = httpEntity.getContent();
                } catch (Exception e) {
                }

                if (inputStream == null) {
                    httpEntity.consumeContent();
                } else {
                    // The listener reads the stream synchronously; the stream is closed only after
                    // succeed returns.
                    try {
                        listener.succeed(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                thread.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the early returns, so each request's client is shut
            // down.
            httpClient.getConnectionManager().shutdown();
        }
        // Reached only when there is no response body or an exception occurred; both report
        // ERROR_OTHER.
        listener.serverError(ServerErrorTypes.ERROR_OTHER);
    }

    public void request(String url, String strRequestUrlParm, IRequestProgressResultListener listener) {
        requestWithTimeout(url, strRequestUrlParm, listener, 0);
    }

    public void requestWithTimeout(String url, String strRequestUrlParm, IRequestProgressResultListener listener, int socketTimeOut) {
        try {
            // The log file is named after the last path segment of the url, so a url ending in
            // /upload/photo gives photo.
            String logFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            Print.printToFile2(url + "::" + strRequestUrlParm, logFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithApache(url, strRequestUrlParm, listener, socketTimeOut);
    }

}
