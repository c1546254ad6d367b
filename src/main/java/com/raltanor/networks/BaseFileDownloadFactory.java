/*
 * Starts a file download by configuring a BaseRequestClient. Build returns a Builder holding the
 * context and OkHttpClient, and the setters record url, listener, timeout and sync mode. download
 * then copies these values into a BaseRequestClient built as an unencrypted, non-POST request and
 * starts it straight away. A fresh Builder defaults to synchronous mode with a timeout of 30000.
 */
package com.raltanor.networks;

import android.content.Context;

import com.raltanor.networks.listeners.BaseReqListener;

import okhttp3.OkHttpClient;

public class BaseFileDownloadFactory {

    public static Builder Build(Context context, OkHttpClient okHttpClient) {
        return new Builder(context , okHttpClient);
    }

    public static class Builder{
        protected Context context;
        protected String url;
        protected boolean isSync;
        protected BaseReqListener listener;
        protected int timeout;
        protected OkHttpClient okHttpClient;

        public Builder(Context context, OkHttpClient okHttpClient){
            this.context = context;
            this.isSync = true;
            // The default is 30 * 1000 = 30000, and it is passed unchanged to BaseRequestClient.
            this.timeout = 30 * 1000;
            this.okHttpClient = okHttpClient;
        }

        public Builder isSync(boolean sync) {
            isSync = sync;
            return this;
        }

        public Builder listener(BaseReqListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder url(String url) {
            this.url = url;

            // URL 不能含有空格
            if (url!=null){
                // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg". A null url is stored
                // as null.
                this.url = url.replaceAll(" ", "%20");
            }
            return this;
        }

        public BaseRequestClient download(){
            return download("");
        }

        public BaseRequestClient download(Object tag){
            BaseRequestClient client = BaseRequestClient.Build(context, okHttpClient)
                    .url(url)
                    .isEncrypt(false)
                    .isPost(false)
                    .isSync(isSync)
                    .listener(listener)
                    .timeout(timeout)
                    .build();
            // The request is started before the client is returned, so callers receive a client
            // that is already running.
            client.startRequest(tag);
            return client;
        }
    }
}
