package com.raltanor.headportrait.changebody.rpc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Base for multipart uploads. Subclasses supply the byte parts through getData and receive the
 * parsed response through success or fail. Each instance can run only once, because it holds a
 * single AsyncTask.
 */
public abstract class RequestUpload<T> {
    protected UploadBaseRequest ctRequest;
    protected Context mContext;
    protected Class<T> beanClass = null;
    protected IRequestProgressResultListener resultListener = new IRequestProgressResultListener() {
        @Override
        public void succeed(Object inputStream) {
            // A cancelled task drops the response silently; neither success nor fail is called.
            if (myTask.isCancelled()) {
                return;
            }
            if (inputStream != null) {
                // Parse errors are caught inside useInputStreamToByte, so success can receive null
                // here.
                try {
                    success(useInputStreamToByte((InputStream) inputStream));
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
            } else {
                fail(ServerErrorTypes.ERROR_OTHER);
            }
        }

        @Override
        public void serverError(ServerErrorTypes error) {
            if (myTask.isCancelled()) {
                return;
            }
            fail(error);
        }

        @Override
        public void progress(int progress) {
            // Progress is forwarded without checking whether the task was cancelled.
            RequestUpload.this.progress(progress);
        }
    };

    private RequestAsyncTask myTask;
    protected StringBuffer strRequestUrlParm;

    public enum RequestType {
        //发送联系人
        SEND_CONTACTS,
        //发送照片
        SEND_PHOTO,
        //发送角色
        SEND_ROLE

    }

    /**
     * The query string is built once, here. sendBean and the language must be ready before
     * construction; later changes are not picked up.
     */
    public RequestUpload(Context mContext,Class<T> beanClass, Object sendBean, String requestUrl, RequestType requestType) {
        this.mContext = mContext;
        this.beanClass = beanClass;
        // Must be assigned before initParams, which serialises it.
        this.sendBean = sendBean;
        this.requestUrl = requestUrl;
        myTask = new RequestAsyncTask();
        strRequestUrlParm = new StringBuffer();
        // Runs before initParams, so language, fromtype and appversion always lead the query
        // string.
        initLanguage();
        initParams(requestType);
    }

    //初始化语言，执行前
    protected void initLanguage() {
        String lang = LanguageManager.getLanguage();
        // With language en and version code 52 this gives
        // language=en&fromtype=Android&appversion=52.
        strRequestUrlParm.append(String.format("language=%s", lang));
        strRequestUrlParm.append("&fromtype=Android");
        strRequestUrlParm.append("&appversion=");
        int appversioncode = Util.getVersionCode();
        strRequestUrlParm.append(appversioncode);
    }

    private String initParams(RequestType requestType) {
        String jsonRequestBean = getRequestStr();
        // When sendBean serialises to null, nothing beyond the language part is appended.
        if (jsonRequestBean == null)
            return null;
        switch (requestType) {
            case SEND_CONTACTS:
                strRequestUrlParm.append("&Rem=");
                strRequestUrlParm.append(GetPhoneInfo.getRemInfo());
                strRequestUrlParm.append("&UserUID=");
                strRequestUrlParm.append(UserInfoManager.instance().getUserStringId());
                break;
            case SEND_PHOTO:
                strRequestUrlParm.append("&Rem=");
                strRequestUrlParm.append(GetPhoneInfo.getRemInfo());
                strRequestUrlParm.append("&UserUID=");
                strRequestUrlParm.append(UserInfoManager.instance().getUserStringId());
                break;
            case SEND_ROLE:
                // Only SEND_ROLE carries the JSON of sendBean, as the extend value.
                strRequestUrlParm.append("&extend=");
                strRequestUrlParm.append(jsonRequestBean);
                break;
            default:
                break;
        }
        return strRequestUrlParm.toString();
    }

    private String getRequestStr() {
        String sendBeanStr = com.raltanor.utils.Util.toJSONString(sendBean);
        return sendBeanStr;
    }

    protected String getstrRequestUrlParm() {
        return strRequestUrlParm.toString();
    }

    //提交给后台的对象
    protected Object sendBean;
    protected String requestUrl;

    protected abstract void success(T response);

    protected abstract void fail(ServerErrorTypes error);

    protected abstract void progress(int progress);
    protected abstract LinkedHashMap<String, byte[]> getData();

    public void startGetBean() {
        // From API 11, THREAD_POOL_EXECUTOR lets uploads run in parallel; older versions fall back
        // to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            myTask.execute();
        }
    }
    public void startGetBeanWithTimeout(int timeout) {
        // Must be set before execution. A positive value makes doInBackground use the timed
        // request; zero keeps the default timeouts.
        myTask.socketTimeout = timeout;
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void cancel() {
        if (!myTask.isCancelled()) {
            myTask.cancel(true);
        }
        // Shutting down the live request lets the worker thread return early.
        if (ctRequest != null) {
            ctRequest.cancel();
        }
    }

    protected void getListbean(String requestUrl) {
        final String strrequestuurl = getstrRequestUrlParm();
        final LinkedHashMap<String, byte[]> dataToSend = getData();
        // A null part map fails with ERROR_DATA, and that callback runs on the worker thread.
        if (strrequestuurl != null && dataToSend != null) {
            ctRequest = new UploadBaseRequest();
            ctRequest.setData(dataToSend);

            // Blocks until the response is handled; every listener callback runs on this same
            // background thread.
            ctRequest.request(requestUrl, strrequestuurl, resultListener);
        } else {
            fail(ServerErrorTypes.ERROR_DATA);
        }
    }
    protected void getListbeanWithTimeout(String requestUrl,int timeout) {
        final String strrequestuurl = getstrRequestUrlParm();
        final LinkedHashMap<String, byte[]> dataToSend = getData();
        if (strrequestuurl != null && dataToSend != null) {
            ctRequest = new UploadBaseRequest();
            ctRequest.setData(dataToSend);

            ctRequest.requestWithTimeout(requestUrl, strrequestuurl, resultListener, timeout);
        } else {
            fail(ServerErrorTypes.ERROR_DATA);
        }
    }

    class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        int socketTimeout=0;
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (socketTimeout>0) {
                    getListbeanWithTimeout(requestUrl,socketTimeout);
                }else{
                    getListbean(requestUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail(ServerErrorTypes.ERROR_OTHER);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Closes the stream after reading it; returns null when the stream is null or parsing fails.
     */
    private T useInputStreamToByte(InputStream inputStream) {
        T r = null;
        if (inputStream != null) {
            byte[] bytes = Util.readStreamToBytes(inputStream);
            r = parseJackJson(bytes);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    private T parseJackJson(byte[] bytes) {
        T r = null;
        try {
            // The response is compressed with the same type used for the request and must be
            // decompressed before it is read as UTF-8 JSON.
            byte[] decompressBytes = RequestUtil.deCompress(bytes, RequestUtil.typeXIAOLEI);
            // jsonStr is stored before parsing, so getResultJSONStr returns the raw text even when
            // parse throws.
            jsonStr = new String(decompressBytes, "UTF-8");
            Print.i("MSGPollingService", "", jsonStr);
            Print.printToFile2(jsonStr, "post.txt");
            r = parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    private String jsonStr;

    private T parse(String s) throws Exception {
        return com.raltanor.utils.Util.parseObject(s, beanClass);
    }

    /**
     * Null until a response has been decompressed.
     */
    protected String getResultJSONStr() {
        return jsonStr;
    }
}
