/*
 * Base class for a request whose response is parsed into beanClass. The constructor runs
 * initRequestType, adds the common parameters, then the caller's parameters, and flattens them all
 * into an &key=value string. startGetBean posts that string through a new DataBaseRequest, either
 * on the caller's thread or on the AsyncTask pool. A successful response is decoded, parsed and
 * kept in optResult, and doResult later passes it to success. Errors reach fail straight from the
 * listener, on whichever thread runs the request.
 */
package com.raltanor.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 接口基类
 * 使用方法
 * 1.继承RequestBaseBean
 * 2.实现 initRequestType, success, fail 三个方法
 */

@Deprecated
public abstract class RequestBaseBean<T> {
    /**
     * 结果集合
     */
    private T optResult;
    /**
     * Read by initParams; subclasses can turn it off in initRequestType, which runs first.
     */
    protected boolean needUrlencode = true;
    protected StringBuffer strRequestUrlParm;
    protected String requestUrl;
    protected Context mContext;
    protected DataBaseRequest ctRequest;
    protected Class<T> beanClass = null;
    protected boolean isJavaRequest = false;
    protected boolean isEncrypt = true;

    protected Map<String, String> baseParamsMap;

    protected RequestAsyncTask myTask;

    private String jsonStr;

    /**
     * The timeout handed to the async task; 0 leaves DataBaseRequest on its defaults.
     */
    private int socketTimeout;

    /**
     * http请求监听
     */
    protected RequestResultListener resultListener = new RequestResultListener() {
        @Override
        public void succeed(Object inputStream) {
            //自定义解析结果
            if (myTask != null && myTask.isCancelled())
                return;

            try {
                // Only stores the result; success is called later by doResult. If decoding or
                // parsing fails, optResult stays null and neither success nor fail is called.
                optResult = useInputStreamToByte((InputStream) inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void serverError(ServerErrorTypes errorType) {
            //服务器或网络故障
            if (myTask != null && myTask.isCancelled())
                return;

            // In async mode this runs on the background thread, unlike success, which
            // onPostExecute calls on the main thread.
            RequestBaseBean.this.fail(errorType);
        }
    };

    public abstract void initRequestType();

    public RequestBaseBean(Context context, Class<T> where,
                           Map<String, String> outerParamsMap, String requestUrl) {
        this.mContext = context;
        this.beanClass = where;
        this.requestUrl = requestUrl;
        strRequestUrlParm = new StringBuffer();
        baseParamsMap = new HashMap<String, String>();
        // initRequestType goes first so the flags it sets are in place before initParams and
        // buildAll read them. It runs inside this constructor, so subclass field initializers have
        // not run yet. Caller parameters are added after the common ones, so a caller key such as
        // "language" overrides the base value.
        initRequestType();
        initLanguage();
        initParams(outerParamsMap);
        buildAll();
    }

    protected void initLanguage() {
        String language = LanguageManager.getCurrentLanguageCode();
        baseParamsMap.put("language", language);
        if (Util.isTestMode) {
            baseParamsMap.put("localtime", Util.getCompactTimestamp());
        }
        baseParamsMap.put("fromtype", "android");

        baseParamsMap.put("coreid", "5");
        baseParamsMap.put("appversion", Util.getVersionNameFromApp());

        baseParamsMap.put("Token", UserInfoManager.instance()
                .getUserToken());
    }

    /**
     * 初始化参数
     *
     * @param map
     */
    protected void initParams(Map<String, String> map) {
        if (map == null) {
            return;
        }
        Iterator<String> iterator = map.keySet().iterator();
        String key, value;
        while (iterator.hasNext()) {
            key = iterator.next();
            // A null value is sent as an empty string, giving "key=" in the body.
            if (map.get(key) == null) {
                value = "";
            } else {
                value = map.get(key);
            }
            if (value != null) {
                //参数编码问题
                if (needUrlencode) {
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                    } catch (Exception e) {
                    }
                }
                baseParamsMap.put(key, value);
            }
        }
    }

    /**
     * Example: a map with language=en and coreid=5 yields "&language=en&coreid=5", leading '&'
     * included, in HashMap iteration order.
     */
    protected void buildAll() {
        Iterator<String> baseIterator = baseParamsMap.keySet().iterator();
        String tempKey;
        while (baseIterator.hasNext()) {
            tempKey = baseIterator.next();
            strRequestUrlParm.append("&");
            strRequestUrlParm.append(tempKey);
            strRequestUrlParm.append("=");
            strRequestUrlParm.append(baseParamsMap.get(tempKey));
        }
    }

    protected String getstrRequestUrlParm() {
        return strRequestUrlParm.toString();
    }

    /**
     * 异步请求
     */
    public class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                RequestBaseBean.this.doStartRequest(socketTimeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (myTask.isCancelled())
                return;

            RequestBaseBean.this.doResult();
        }

        @Override
        protected void onCancelled() {
        }
    }

    private void doStartRequest(int timeout) {
        getListbean(requestUrl, timeout);
    }

    protected void getListbean(String requestUrl, int timeout) {

        String param = getstrRequestUrlParm();
        // A null parameter string sends nothing and calls neither callback.
        if (param != null) {
            if (isJavaRequest)
                ctRequest = DataBaseRequest.CreateJavaRequest();
            else
                ctRequest = new DataBaseRequest(isEncrypt);

            ctRequest.requestWithTimeout(requestUrl, param, resultListener, timeout);
        }
    }

    /**
     * 处理结果
     */
    private void doResult() {
        if (optResult != null) {
            try {
                success(optResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步请求数据
     */
    public void startGetBean() {
        startGetBean(false, 0);
    }

    /**
     * @param synchronism 是否是同步加载
     */
    public void startGetBean(boolean synchronism, int timeout) {
        // Synchronous mode blocks the calling thread for the whole request and then calls success
        // on that same thread.
        if (synchronism) {
            doStartRequest(timeout);
            doResult();
        } else {
            socketTimeout = timeout;
            myTask = new RequestAsyncTask();
            //使用限定数量的线程池
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Cancels the task and shuts down the connection. Once the task is cancelled, both listener
     * methods return without acting.
     */
    public void cancel() {

        if (myTask != null && !myTask.isCancelled()) {
            myTask.cancel(true);
        }

        if (ctRequest != null) {
            ctRequest.cancel();
        }
    }

    /**
     * 失败回调
     *
     * @param errorType
     */
    protected abstract void fail(ServerErrorTypes errorType);

    /**
     * 成功回调
     *
     * @param Result
     */
    protected abstract void success(T Result);

    /**
     * Reads the stream to the end and closes it; a null stream gives a null result.
     */
    protected T useInputStreamToByte(InputStream inputStream) {
        T result = null;
        if (inputStream != null) {
            result = parseJackJson(Util.readStreamToBytes(inputStream));
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析数据
     *
     * @param bytes
     */
    private T parseJackJson(byte[] bytes) {

        T result = null;

        try {
            byte[] data = bytes;
            // Decompression mirrors the body choice in DataBaseRequest, where only non-java
            // requests with isEncrypt set are compressed.
            if (!isJavaRequest) {
                if (isEncrypt) {
                    data = RequestUtil.deCompress(bytes, RequestUtil.typeXIAOLEI);
                }
            }
            // jsonStr is kept for getResultJSONStr even when parse then fails.
            jsonStr = new String(data, "UTF-8");
            Print.i("CLASS_REQ", "", jsonStr);
            result = parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private T parse(String json) throws Exception {
        return com.raltanor.utils.Util.parseObject(json, beanClass);
    }

    protected String getResultJSONStr() {
        return jsonStr;
    }
}
