package com.raltanor.headportrait.changebody.operators;

import android.os.AsyncTask;

import com.raltanor.headportrait.changebody.rpc.UploadBaseRequest;
import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * 上传类
 */
public abstract class RequestUpload<T> {
    protected IRequestProgressResultListener listener;
    protected StringBuffer buffer;
    protected UploadBaseRequest request;
    protected Class<T> entityClass;
    protected String url;
    private String responseText;
    RequestAsyncTask asyncTask;

    /**
     * The subclass must set buffer before uploading, otherwise this throws NullPointerException.
     */
    protected String getContent() {
        return buffer.toString();
    }

    /**
     * If either the body or the params are null, onError runs and nothing is sent. Each call
     * replaces request with a new instance.
     */
    protected void upload(String url) {
        String postText = getContent();
        LinkedHashMap<String, byte[]> params = buildParams();
        if (postText == null || params == null) {
            onError();
        } else {
            request = new UploadBaseRequest();
            request.setData(params);
            request.request(url, postText, listener);
        }
    }

    /**
     * This is the same as upload, but the timeout is passed through to the request.
     */
    protected void uploadWithTimeout(String url, int timeout) {
        String postText = getContent();
        LinkedHashMap<String, byte[]> params = buildParams();
        if (postText == null || params == null) {
            onError();
        } else {
            request = new UploadBaseRequest();
            request.setData(params);
            request.requestWithTimeout(url, postText, listener, timeout);
        }
    }

    /**
     * Returns null for a null stream. The stream is closed after reading, and a close failure is
     * only printed.
     */
    T readStream(InputStream inputStream) {
        T result = null;
        if (inputStream != null) {
            result = decompressAndParse(Util.readStreamToBytes(inputStream));
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Any failure while decompressing, decoding or parsing yields null instead of an exception.
     */
    private T decompressAndParse(byte[] buffer) {
        T result = null;
        try {
            byte[] unCompress = RequestUtil.deCompress(buffer,
                    RequestUtil.typeXIAOLEI);
            responseText = new String(unCompress, "UTF-8");
            Print.i("MSGPollingService", "", responseText);
            // Each response is also written to post.txt.
            Print.printToFile2(responseText, "post.txt");
            result = parseResponse(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private T parseResponse(String responseText) {
        T object = com.raltanor.utils.Util.parseObject(responseText, entityClass);
        return object;
    }

    protected abstract void onProgress(int p);

    protected abstract void onResult(T entity);

    protected abstract void onError();

    protected abstract LinkedHashMap<String, byte[]> buildParams();

    /**
     * The caller must set upload and timeout before execute. A timeout above 0 selects the timeout
     * variant.
     */
    class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        RequestUpload upload;
        int timeout;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (timeout > 0) {
                    upload.uploadWithTimeout(upload.url, timeout);
                } else {
                    upload.upload(upload.url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This onError runs on the background thread, not the UI thread.
                upload.onError();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onCancelled() {

        }
    }
}
