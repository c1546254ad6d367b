/*
 * Base for one-shot requests that fetch a response body, save the raw bytes, decompress them,
 * parse them as JSON into a bean of type T and pass the result to the subclass's success or fail.
 * startGetBean runs myTask in the background, and myTask calls getListbean to send requestUrl with
 * the parameter string through CommunityBaseRequest. resultListener receives the stream and runs
 * useInputStreamToByte, parseJackJson and parse in that order. Callbacks are dropped once myTask
 * is cancelled, and cancel also stops ctRequest.
 */
package com.raltanor.headportrait.set.request.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.community.listener.IRequestResultListener;
import com.raltanor.headportrait.community.request.base.CommunityBaseRequest;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.Util;

import java.io.IOException;
import java.io.InputStream;

public abstract class SaveLoginInfoRequest<T> {
    protected IRequestResultListener resultListener;
    protected CommunityBaseRequest ctRequest;
    protected String requestUrl;
    protected String requestPre;

    /**
     * The constructor overwrites this default with requestPre, so requestPre is what each request
     * actually sends as parameters.
     */
    protected String strRequestUrlParm = "language=zh&extend=";
    protected Class<T> beanClass = null;
    protected ObjectMapper objectMapper;
    protected Context mContext;

    public SaveLoginInfoRequest(Context mContext, Class<T> beanClass, String requestPre, String requestUrl) {
        // myTask is an instance field initializer, so it already exists when this constructor body
        // runs and when the listener later reads it.
        this.resultListener = new IRequestResultListener() {

            @Override
            public void succeed(Object obj) {
                if (!myTask.isCancelled())
                    if (obj != null) {
                        // success can receive null, because decompression and parse errors are
                        // caught further down and yield a null bean instead of an exception.
                        try {
                            success(useInputStreamToByte((InputStream) obj));
                        } catch (Exception e) {
                            e.printStackTrace();
                            fail();
                        }
                    } else {
                        fail();
                    }
            }

            @Override
            public void fail(Object obj) {
                if (!myTask.isCancelled())
                    fail();
            }
        };
        this.mContext = mContext;
        this.beanClass = beanClass;
        this.requestUrl = requestUrl;
        this.requestPre = requestPre;
        strRequestUrlParm = requestPre;
    }

    protected String getstrRequestUrlParm() {
        return strRequestUrlParm;
    }

    /**
     * 开始请求
     */
    public void startGetBean() {

        // From Honeycomb on, THREAD_POOL_EXECUTOR lets this task run in parallel with other
        // AsyncTasks. An AsyncTask runs only once, so a second call on the same instance throws
        // IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            myTask.execute();
    }

    public void cancel() {
        if (!myTask.isCancelled()) {
            myTask.cancel(true);
        }
        if (ctRequest != null)
            ctRequest.cancel();
    }

    /**
     * 开始请求
     */
    AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                getListbean(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
                fail();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected void onCancelled() {

        }
    };

    /**
     * 请求列表
     */
    protected void getListbean(String requestUrl) {
        // Kept in a field so cancel can stop the underlying request.
        ctRequest = new CommunityBaseRequest();
        ctRequest.request(requestUrl, getstrRequestUrlParm(), resultListener);
    }

    /**
     * 解析InputStream
     */
    protected T useInputStreamToByte(InputStream inputStream) {
        T obj = null;
        if (inputStream != null) {
            try {
                try {
                    byte[] bufs = Util.readBytes(inputStream);
                    // The bytes are saved while still compressed, before any decoding.
                    Util.saveBytes(bufs,
                            "SystemInformation", "Infomation");
                    obj = parseJackJson(bufs);
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Any decompression, UTF-8 or Jackson error is printed and gives null. jsonStr keeps the
     * decoded text even when parsing it fails.
     */
    protected T parseJackJson(byte[] datas) {
        T bean = null;
        try {
            byte[] bAddr = RequestUtil.deCompress(datas,
                    RequestUtil.typeXIAOLEI);
            jsonStr = new String(bAddr, "UTF-8");
            LogUtil.debug("SaveLoginInfo", "", jsonStr);
            bean = this.parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    protected T parse(String json) throws IOException {
        objectMapper = new ObjectMapper();
        // Unknown JSON fields are skipped, so extra server fields do not make readValue fail.
        objectMapper.configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper.readValue(json, beanClass);
    }

    private String jsonStr;

    protected String getResultJSONStr() {
        return jsonStr;
    }

    /**
     * 请求成功
     */
    protected abstract void success(T bean);

    /**
     * 请求失败
     */
    protected abstract void fail();
}
