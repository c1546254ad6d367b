/*
 * Uploads files with a text body to a server and turns the compressed reply into an entity of type
 * T. The constructor builds the body and wires a RequestUploadListener back to this instance.
 * startUpload runs upload, or uploadWithTimeout, on the thread pool through RequestAsyncTask.
 * Subclasses supply the files through getUploadFiles and receive onProgress, onSuccess and onFail
 * via that listener. The listener hands the reply stream to readStream, which decompresses,
 * decodes and parses it into entityClass.
 */
package com.raltanor.headportrait.changebody.operators;

import android.content.Context;
import android.os.AsyncTask;

import com.raltanor.headportrait.changebody.rpc.UploadBaseRequest;
import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.headportrait.language.control.LanguageManager;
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
    /**
     * Created in the constructor as a RequestUploadListener pointing back to this upload, and
     * handed to every request this upload sends.
     */
    private IRequestProgressResultListener listener;
    protected StringBuffer buffer;
    protected UploadBaseRequest request;
    protected Class<T> entityClass;
    protected String url;
    private String responseText;
    /**
     * Set by startUpload; the listener checks it for cancellation, so results must not arrive
     * before startUpload has run.
     */
    RequestAsyncTask asyncTask;

    /**
     * The request is sent as JSON in the query string's extend value, after the language and app
     * version, to url; the answer is parsed into entityClass.
     */
    public RequestUpload(Context context, Class<T> entityClass, Object request, String url) {
        this.entityClass = entityClass;
        this.url = url;
        // Pieces are joined with & in a fixed order: language, fromtype, appversion, then extend.
        buffer = new StringBuffer(String.format("language=%s", LanguageManager.getLanguage()));
        buffer.append("&fromtype=Android&appversion=").append(Util.getVersionCode());
        buffer.append("&extend=").append(com.raltanor.utils.Util.toJSONString(request));
        RequestUploadListener uploadListener = new RequestUploadListener();
        uploadListener.upload = this;
        listener = uploadListener;
    }

    /** Sends the request and its files on a background thread. */
    public void startUpload() {
        asyncTask = new RequestAsyncTask();
        asyncTask.upload = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected String getContent() {
        return buffer.toString();
    }

    /**
     * If either the body or the params are null, onFail runs and nothing is sent. Each call
     * replaces request with a new instance.
     */
    protected void upload(String url) {
        String postText = getContent();
        LinkedHashMap<String, byte[]> params = getUploadFiles();
        if (postText == null || params == null) {
            onFail();
        } else {
            request = new UploadBaseRequest();
            request.setData(params);
            request.request(url, postText, listener);
        }
    }

    protected void uploadWithTimeout(String url, int timeout) {
        String postText = getContent();
        LinkedHashMap<String, byte[]> params = getUploadFiles();
        if (postText == null || params == null) {
            onFail();
        } else {
            request = new UploadBaseRequest();
            request.setData(params);
            request.requestWithTimeout(url, postText, listener, timeout);
        }
    }

    /**
     * A null stream gives null; otherwise the bytes are read and the stream closed, and any
     * failure in decompressAndParse also gives null.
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

    private T decompressAndParse(byte[] buffer) {
        T result = null;
        try {
            // Bytes are decompressed with the typeXIAOLEI scheme before decoding as UTF-8; any
            // exception, including a parse failure, is logged and yields null.
            byte[] unCompress = RequestUtil.deCompress(buffer,
                    RequestUtil.typeXIAOLEI);
            responseText = new String(unCompress, "UTF-8");
            Print.i("MSGPollingService", "", responseText);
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

    protected abstract void onSuccess(T entity);

    protected abstract void onFail();

    /**
     * Returning null makes upload and uploadWithTimeout call onFail instead of sending anything.
     */
    protected abstract LinkedHashMap<String, byte[]> getUploadFiles();

    /**
     * Its progress, post-execute and cancel hooks are empty, so results reach subclasses only
     * through the listener.
     */
    class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        RequestUpload upload;
        int timeout;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A positive timeout selects uploadWithTimeout; timeout defaults to 0, so the
                // plain upload runs unless it is set.
                if (timeout > 0) {
                    upload.uploadWithTimeout(upload.url, timeout);
                } else {
                    upload.upload(upload.url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This onFail runs on the background thread, not the UI thread.
                upload.onFail();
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
