package com.raltanor.headportrait.search.rpc;

import com.raltanor.networks.RequestResultListener;
import com.raltanor.networks.ServerErrorTypes;

import java.io.IOException;
import java.io.InputStream;

/**
 * succeed only stores the parsed result, and delivery waits for onPostExecute. After cancellation
 * both callbacks deliver nothing.
 */
class SearchRequestBaseBean$1 implements RequestResultListener{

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
        // finished is set before onError so that the later deliverResult skips a second report.
        bean.finished = true;
        bean.onError(errorType);
    }
}
