/*
 * Binds the shared request client to this app. The constructor takes the application context and
 * OkHttpClient from CrashApplicationLike, and base headers come from SSBaseHeaderBuilder.
 * SSBuilder configures a request from an SSConstants endpoint and creates an SSRequestClient
 * through initClient.
 */
package com.raltanor.headportrait.aanewrequest;

import androidx.annotation.NonNull;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.networks.BaseHeaderBuilder;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.NITypes;

public class SSRequestClient extends BaseRequestClient {

    protected SSRequestClient() {
        super(CrashApplicationLike.getAppContext(), CrashApplicationLike.getOkHttpClient());
    }

    public static SSBuilder newBuilder() {
        return new SSBuilder();
    }

    @Override
    protected BaseHeaderBuilder initBaseHeaderBuilder() {
        return new SSBaseHeaderBuilder();
    }

    public static class SSBuilder extends BaseRequestClient.Builder {
        /**
         * 设置网络请求的类型和Url
         */
        public BaseRequestClient.Builder setConstants(@NonNull SSConstants constants) {
            // Every endpoint is sent as a Java request without encryption. Only JAVAGET endpoints
            // set isPost to false; others keep whatever isPost value the builder already holds.
            this.url = constants.getDevUrl();
            this.isJavaRequest(true);
            if (constants.getNiTypes() == NITypes.JAVAGET) {
                isPost = false;
            }
            this.isEncrypt = false;
            return this;
        }

        /**
         * api and url are aliases that both delegate to setConstants.
         */
        public BaseRequestClient.Builder api(@NonNull SSConstants constants) {
            return setConstants(constants);
        }

        public BaseRequestClient.Builder url(@NonNull SSConstants constants) {
            return setConstants(constants);
        }

        @Override
        protected BaseRequestClient initClient() {
            return new SSRequestClient();
        }
    }
}
