/*
 * Base for a typed search request. RequestAsyncTask runs request or requestWithTimeout in the
 * background, which sends a GET built from url and contentBuffer through SearchBaseGetRequest.
 * StoreResultListener parses a successful body into result as beanClass and leaves delivery to
 * onPostExecute. On the UI thread, onPostExecute then calls deliverResult, which invokes onSuccess
 * or onError once. serverError sets finished and calls onError directly on the background thread,
 * so the later deliverResult does nothing.
 */
package com.raltanor.headportrait.search.rpc;

import android.os.AsyncTask;

import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;

public abstract class SearchRequestBaseBean<T> {
    protected Class<T> beanClass;
    T result;
    /**
     * Set once a result or error has been reported, so deliverResult reports nothing a second
     * time.
     */
    boolean finished;
    protected SearchBaseGetRequest getRequest;
    protected RequestResultListener listener;
    protected String url;
    protected StringBuffer contentBuffer;
    RequestAsyncTask asyncTask;

    protected String getContent() {
        return contentBuffer.toString();
    }

    class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        int timeout;
        /**
         * Points back at the bean whose url and request methods are used, and must be set before
         * execute.
         */
        SearchRequestBaseBean owner;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A positive timeout takes requestWithTimeout, and anything else uses the default
                // timeouts.
                if (timeout > 0) {
                    owner.requestWithTimeout(owner.url, timeout);
                } else {
                    owner.request(owner.url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The result is cleared so that onPostExecute reports this error once, through
                // deliverResult on the UI thread.
                owner.result = null;
            }
            return null;
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A cancelled task delivers nothing, so neither onSuccess nor onError runs.
            if (owner.asyncTask.isCancelled()) {
                return;
            }
            owner.deliverResult();
        }
    }

    /**
     * A parsed bean in result leads to onSuccess, and a null result from a parse failure leads to
     * onError(ERROR_OTHER). An exception thrown by onSuccess is also turned into onError, so a
     * subclass can see both.
     */
    private void deliverResult() {
        if (finished) {
            return;
        } else {
            finished = true;
            if (result != null) {
                try {
                    onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(ServerErrorTypes.ERROR_OTHER);
                }
            } else {
                onError(ServerErrorTypes.ERROR_OTHER);
            }
        }
    }

    protected void request(String baseUrl) {
        String content = getContent();
        if (content != null) {
            // A new SearchBaseGetRequest is made for each call and kept in getRequest.
            getRequest = new SearchBaseGetRequest();
            getRequest.send(baseUrl, content, listener);
        } else {
            onError(ServerErrorTypes.ERROR_OTHER);
        }
    }

    protected void requestWithTimeout(String baseUrl, int timeout) {
        String content = getContent();
        if (content != null) {
            getRequest = new SearchBaseGetRequest();
            getRequest.sendWithTimeout(baseUrl, content, listener,
                    timeout);
        } else {
            onError(ServerErrorTypes.ERROR_OTHER);
        }
    }

    abstract protected void onSuccess(T result);

    abstract protected void onError(ServerErrorTypes errorTypes);

    /**
     * 解析流
     */
    T parseStream(InputStream resultStream) {
        // Reads the whole stream into memory before parsing, and a null stream yields null.
        T t = null;
        byte[] bytes = null;
        if (resultStream != null) {
            bytes = Util.readStreamToBytes(resultStream);
            t = parseBytes(bytes);
            try {
                resultStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * 解析字节
     */
    private T parseBytes(byte[] bytes) {
        // Any failure in decoding, logging or JSON parsing returns null, which deliverResult
        // reports as ERROR_OTHER.
        T t = null;
        try {
            responseText = new String(bytes, "UTF-8");
            Print.i("MSGPollingService", "", responseText);
            Print.printToFile2(responseText, "post.txt");
            t = parseJson(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Holds the last decoded response body.
     */
    private String responseText;

    /**
     * 解析字节后字符串
     */
    private T parseJson(String json) throws Exception {
        return com.raltanor.utils.Util.parseObject(json, beanClass);
    }

    /**
     * succeed only stores the parsed result, and delivery waits for onPostExecute. After cancellation
     * both callbacks deliver nothing.
     */
    static class StoreResultListener implements RequestResultListener{

        /**
         * The class is static, so it needs this explicit bean reference, which must be set before
         * the request runs.
         */
        SearchRequestBaseBean bean;

        @Override
        public void succeed(Object resultObject) {
            if (bean.asyncTask != null
                    && bean.asyncTask.isCancelled()) {
                if (resultObject instanceof InputStream) {
                    try {
                        ((InputStream) resultObject).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            try {
                if (resultObject != null) {
                    InputStream resultStream = (InputStream) resultObject;
                    // Only stores the parsed value, and a parse failure leaves result unchanged.
                    bean.result = bean.parseStream(resultStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        @Override
        public void serverError(ServerErrorTypes errorType) {
            if (bean.asyncTask != null
                    && bean.asyncTask.isCancelled()) {
                return;
            }
            // Setting finished first makes the following onPostExecute skip delivery, so the error
            // is reported once.
            bean.finished = true;
            bean.onError(errorType);
        }
    }
}
