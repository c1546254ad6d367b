/*
 * Base for typed requests whose parameters are collected into a map and flattened into a
 * "&key=value" body at construction. The constructor calls initRequestType, initLanguage,
 * initParams and buildAll in that order, so a subclass chooses the request mode before anything is
 * encoded. startGetBean runs the request either on the calling thread or on a new
 * RequestAsyncTask. In the async case the response is parsed into optResult on the worker thread
 * and success comes later through doResult, while fail is called directly from the worker thread.
 */
package com.raltanor.headportrait.utils.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestBaseBean<T> {
    public Context mContext;
    protected String requestUrl;
    protected Class<T> beanClass = null;
    protected StringBuffer strRequestUrlParm;
    protected Map<String, String> baseParamsMap;
    /**
     * Together with isEncrypt, this picks the DataBaseRequest mode in getListbean and decides
     * whether parseJackJson decompresses the response. Both are read when the request runs, so
     * they can be set in initRequestType or at any time before startGetBean.
     */
    protected boolean isJavaRequest = false;
    protected boolean isEncrypt = true;
    protected DataBaseRequest ctRequest;
    int socketTimeout;
    protected RequestAsyncTask myTask;
    /**
     * Parsed result handed from the worker thread to doResult; it stays null when parsing fails.
     */
    T optResult;
    protected ObjectMapper objectMapper;
    protected boolean needUrlencode = true;//默认url要做encode
    private String jsonStr;

    public abstract void initRequestType();

    /**
     * initRequestType runs from this constructor before subclass fields are initialized, so it
     * should set flags rather than rely on subclass state.
     */
    public RequestBaseBean(Context context, Class<T> clazz, Map<String, String> paramsMap, String url) {
        this.mContext = context;
        beanClass = clazz;
        requestUrl = url;
        strRequestUrlParm = new StringBuffer();
        baseParamsMap = new HashMap<String, String>();
        initRequestType();
        initLanguage();
        initParams(paramsMap);
        buildAll();
    }

    /**
     * These values are added without URL encoding; a caller parameter with the same key replaces
     * them in initParams.
     */
    protected void initLanguage() {
        String mLanguage = LanguageManager.getLanguageCode();
        baseParamsMap.put("language", mLanguage);
        if (Util.isTestMode) {
            baseParamsMap.put("localtime", Util.getCompactTimestamp());
        }
        baseParamsMap.put("fromtype", "android");
        baseParamsMap.put("coreid", "5");
        baseParamsMap.put("appversion", Util.getVersionCode() + "");
        baseParamsMap.put("Token", UserInfoManager.instance().getUserToken());
    }

    protected void initParams(Map<String, String> paramsMap) {

        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value;
                // A null value is sent as an empty string. Values are URL-encoded in UTF-8 only
                // when needUrlencode is set, so "a b" becomes "a+b".
                if (paramsMap.get(key) == null) {
                    value = "";
                } else {
                    value = paramsMap.get(key);
                }
                if (value != null) {
                    if (needUrlencode)
                        try {
                            value = URLEncoder.encode(value, "utf-8");
                        } catch (Exception e) {

                        }
                    baseParamsMap.put(key, value);
                }
            }
        }
    }

    /**
     * Every pair is prefixed with "&", so the body starts with "&"; because this is a HashMap, the
     * order of the pairs is not fixed.
     */
    protected void buildAll() {
        for (String key : baseParamsMap.keySet()) {
            strRequestUrlParm.append("&");
            strRequestUrlParm.append(key);
            strRequestUrlParm.append("=");
            strRequestUrlParm.append(baseParamsMap.get(key));
        }
    }

    protected String getstrRequestUrlParm() {
        return strRequestUrlParm.toString();
    }

    protected abstract void success(T t);

    protected abstract void fail(ServerErrorTypes error);

    /**
     * The timeout is passed down to DataBaseRequest, where 0 keeps its default limits.
     */
    final void doStartRequest(int socketTimeout) {
        getListbean(requestUrl, socketTimeout);
    }

    protected RequestResultListener resultListener = new RequestResultListener() {

        @Override
        public void succeed(Object t) {
            // Runs on the worker thread and only parses here; success is left to doResult so that
            // in the async case it runs on the UI thread.
            if (myTask != null && myTask.isCancelled()) {
                return;
            }
            try {
                // 请求成功
                optResult = useInputStreamToByte((InputStream) t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void serverError(ServerErrorTypes type) {
            if (myTask != null && myTask.isCancelled()) {
                return;
            }
            fail(type);
        }
    };

    public class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        RequestBaseBean<T> bean;

        public RequestAsyncTask(RequestBaseBean<T> bean) {
            this.bean = bean;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                bean.doStartRequest(bean.socketTimeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, where success is delivered.
            if (!myTask.isCancelled())
                bean.doResult();
        }
    }

    final void doResult() {
        // When optResult is null, neither success nor fail is called from here.
        if (optResult != null)
            try {

                success(optResult);// 返回到UI页面
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void startGetBean() {
        startGetBean(false, 0);
    }

    public void startGetBean(boolean isSyn, int socketTimeout) {

        // Synchronous mode blocks the caller while the network call runs and calls success on that
        // same thread.
        if (isSyn) {
            doStartRequest(socketTimeout);
            doResult();
        } else {
            // The timeout is stored in this field because RequestAsyncTask reads it from the bean
            // on its worker thread.
            this.socketTimeout = socketTimeout;
            myTask = new RequestAsyncTask(this);
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void cancel() {
        if (myTask != null)
            if (!myTask.isCancelled()) {
                myTask.cancel(true);
            }
        if (ctRequest != null) {
            ctRequest.cancel();
        }

    }

    /**
     * 使用ApacheHttp请求资源
     */
    protected void getListbean(String url, int timeout) {
        String paramStr = getstrRequestUrlParm();
        // A null parameter string, which RequestJsonBaseBean returns when serialization fails,
        // ends the request before any DataBaseRequest exists and without a callback.
        if (paramStr == null) {
            return;
        }
        if (isJavaRequest)
            ctRequest = DataBaseRequest.CreateJavaRequest();
        else
            ctRequest = new DataBaseRequest(isEncrypt);
        ctRequest.requestWithTimeout(url, paramStr, resultListener, timeout);
    }

    protected T useInputStreamToByte(InputStream inputStream) {
        T t = null;
        if (inputStream != null) {

            byte[] reads = Util.readStreamToBytes(inputStream);
            t = parseJackJson(reads);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return t;
    }

    private T parseJackJson(byte[] reads) {
        T t = null;
        try {
            //解压缩
            if (!isJavaRequest && isEncrypt) {
                // Decompresses only when the request was sent compressed, matching the body choice
                // in DataBaseRequest.
                reads = RequestUtil.deCompress(reads, RequestUtil.typeXIAOLEI);
            }
            jsonStr = new String(reads, "UTF-8");
            Print.logDebug("CLASS_REQ", "", jsonStr);
            t = parse(jsonStr);
        } catch (Exception e) {
            // Any decoding or parsing failure is logged and yields null.
            e.printStackTrace();
        }
        return t;
    }

    private T parse(String json) throws IOException {
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper.readValue(json, beanClass);
    }

    protected String getResultJSONStr(){
        return jsonStr;
    }
}
