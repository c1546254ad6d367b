/*
 * Builds a request parameter string in the constructor, posts it on a background AsyncTask through
 * DataBaseRequest, and turns the response body into an instance of beanClass with Jackson. The
 * string is assembled in a set order: the common fields from initLanguage come first, then the
 * caller's requestPre from initParm. When the request finishes, resultListener decompresses and
 * parses the body and passes the result to the subclass's success, or calls fail with a
 * ServerErrorTypes value. Both callbacks run on the AsyncTask worker thread, because onPostExecute
 * does nothing.
 */
package com.raltanor.headportrait.utils.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 基础数据支持数据发送与接受
 */
public abstract class BaseStringRequestSendBean<T>{

    protected Context mContext;
    protected String requestUrl;
    protected String requestPre;
    protected Class<T> beanClass = null;
    /**
     * Holds the form body; both init methods append to it, so it is complete once the constructor
     * returns.
     */
    protected StringBuffer strRequestUrlParm;
    protected DataBaseRequest ctRequest;
    protected ObjectMapper objectMapper;
    /**
     * Last decoded response text, set by parseJackJson and read back through getResultJSONStr.
     */
    private String jsonStr;

    public BaseStringRequestSendBean(Context mContext, Class<T> beanClass, String requestPre, String requestUrl) {
        this.mContext = mContext;
        this.beanClass = beanClass;
        this.requestUrl = requestUrl;
        this.requestPre = requestPre;
        strRequestUrlParm = new StringBuffer();
        // initLanguage must run first: it writes the leading field without an "&", and initParm
        // then supplies its own separator.
        initLanguage();
        initParm();
    }

    /**
     * 初始化语言
     */
    protected void initLanguage() {
        // Produces a body starting "language=<code>"; localtime is added only in test mode, and
        // coreid is always 5. Token, CountryCode and rem are read once, at construction, so a
        // token changed later does not reach this instance.
        String mLanguage = LanguageManager.getLanguageCode();
        strRequestUrlParm.append("language=");
        strRequestUrlParm.append(mLanguage);
        if(Util.isTestMode) {
            strRequestUrlParm.append("&localtime=");
            strRequestUrlParm.append(Util.getCompactTimestamp());
        }
        strRequestUrlParm.append("&fromtype=Android");
        strRequestUrlParm.append("&coreid=");
        strRequestUrlParm.append(5);
        strRequestUrlParm.append("&appversion=");
        int versionCode = Util.getVersionCode();
        strRequestUrlParm.append(versionCode);
        strRequestUrlParm.append("&Token=");
        String userToken = UserInfoManager.instance().getUserToken();
        strRequestUrlParm.append(userToken);
        strRequestUrlParm.append("&CountryCode=");
        strRequestUrlParm.append(LanguageManager.getCountryCode());
        strRequestUrlParm.append("&rem=");
        strRequestUrlParm.append(GetPhoneInfo.getRemInfo());
    }

    /**
     * 请求参数的最后拼接
     */
    protected void initParm(){
        // Ensures a separator: requestPre "page=1" becomes "&page=1", while "&page=1" is kept as
        // is. A null requestPre throws NullPointerException here.
        if(!requestPre.startsWith("&")){
            requestPre = "&" + requestPre;
        }
        strRequestUrlParm.append(requestPre);
    }

    protected String getstrRequestUrlParm() {
        return strRequestUrlParm.toString();
    }

    /**
     * myTask is one AsyncTask created with the object, and an AsyncTask can execute only once, so
     * each instance sends a single request and a second call throws IllegalStateException. Below
     * Honeycomb plain execute is used because executeOnExecutor is unavailable there.
     */
    public void startGetBean() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            myTask.execute();
        }
    }

    /**
     * Cancelling the task interrupts its thread and makes resultListener drop later callbacks.
     * ctRequest is set only once the request starts, so a cancel before that stops just the task.
     */
    public void cancel() {
        if (!myTask.isCancelled()) {
            myTask.cancel(true);
        }
        if (ctRequest != null) {
            ctRequest.cancel();
        }
    }

    /**
     * Called synchronously from inside DataBaseRequest on the worker thread; the cancelled check
     * keeps success and fail from firing after cancel.
     */
    protected RequestResultListener resultListener = new RequestResultListener() {
        @Override
        public void serverError(ServerErrorTypes type) {
            if (!myTask.isCancelled())
                fail(type);
        }

        @Override
        public void succeed(Object t) {
            if (!myTask.isCancelled()) {
                if (t != null) {
                    try {
                        // The stream must be read here, because DataBaseRequest shuts down its
                        // connection manager right after succeed returns.
                        T result = useInputStreamToByte((InputStream) t);
                        // parseJackJson rethrows its errors, so a body that cannot be decoded
                        // reaches fail below.
                        success(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail(ServerErrorTypes.ERROR_OTHER);
                    }
                } else {
                    // 请求失败
                    fail(ServerErrorTypes.ERROR_OTHER);
                }
            }
        }
    };

    /**
     * 开一个新线程，发请求
     */
    AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Blocks until DataBaseRequest has called resultListener; any exception escaping
                // from it is reported as ERROR_OTHER.
                getListbean(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
                fail(ServerErrorTypes.ERROR_OTHER);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    };

    /**
     * 使用ApacheHttp请求资源
     */
    protected void getListbean(String url) {
        // A new DataBaseRequest is created for each call with needEncode true, so the body is
        // compressed. Timeout 0 selects its default limits of 30 s for reads and 10 s for
        // connecting.
        ctRequest = new DataBaseRequest();
        ctRequest.requestWithTimeout(url, getstrRequestUrlParm(), resultListener, 0);
    }

    protected T useInputStreamToByte(InputStream inputStream) {
        T t = null;
        if (inputStream != null) {
            // Reads the whole body into memory before parsing; a null stream yields null without
            // parsing.
            byte[] reads = Util.readStreamToBytes(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            t = parseJackJson(reads);
        }
        return t;
    }

    /**
     * 请求结果处理完成
     *
     * @param t 请求返回数据
     */
    protected abstract void success(T t);

    /**
     * 请求出错
     *
     * @param error 请求处理错误
     */
    protected abstract void fail(ServerErrorTypes error);

    /**
     * The body is decompressed before UTF-8 decoding. Any failure is rethrown as an unchecked exception.
     */
    protected T parseJackJson(byte[] reads) {
        T t = null;
        try {
            // Undoes the compression that DataBaseRequest applies to the request body, using the
            // same type constant.
            reads = RequestUtil.deCompress(reads, RequestUtil.typeXIAOLEI);
            jsonStr = new String(reads, "UTF-8");
            Print.logDebug("MSGPollingService", "MSGPollingService", jsonStr);
            t = parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return t;
    }

    protected T parse(String json) throws IOException {
        // With FAIL_ON_UNKNOWN_PROPERTIES off, the server can send fields that beanClass lacks
        // without breaking parsing.
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper.readValue(json, beanClass);
    }

    protected String getResultJSONStr(){
        return jsonStr;
    }
}
