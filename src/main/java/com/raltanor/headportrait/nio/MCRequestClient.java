/*
 * Provides the app's request client and its builder, both tied to the app context and shared
 * OkHttp client from CrashApplicationLike. MCBuilder.url resolves a NIConstants entry to an
 * address, first through NetworkInterfaceManager and then through the constant's own URL. It then
 * sets encryption, request style and method from the entry's NITypes. The extra instance and
 * builder methods all lead to that same url step, and header building is handed to
 * MCBaseHeaderBuilder.
 */
package com.raltanor.headportrait.nio;

import androidx.annotation.NonNull;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.networks.BaseHeaderBuilder;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.MCBaseHeaderBuilder;
import com.raltanor.networks.NITypes;
import com.raltanor.networks.NetworkInterfaceManager;

public class MCRequestClient extends BaseRequestClient {
    protected MCRequestClient() {
        super(CrashApplicationLike.getAppContext(), CrashApplicationLike.getOkHttpClient());
    }
    public static MCBuilder newBuilder(){
        return new MCBuilder();
    }

    // The names the notification screens call a builder by.
    public static MCBuilder builder(){
        return newBuilder();
    }

    private static MCRequestClient instance;

    /**
     * Synchronized, so the shared instance is created once, on the first call.
     */
    public static synchronized MCRequestClient getInstance() {
        if (instance == null) {
            instance = new MCRequestClient();
        }
        return instance;
    }

    /** A builder for the request that constants names, as newBuilder().url(constants). */
    public BaseRequestClient.Builder createBuilder(@NonNull NIConstants constants) {
        // Each call starts a fresh MCBuilder, so no settings carry over between requests built
        // here.
        return newBuilder().url(constants);
    }

    // createBuilder under the names the wallet screens call it by.
    public BaseRequestClient.Builder createRequest(@NonNull NIConstants constants) {
        return createBuilder(constants);
    }

    public BaseRequestClient.Builder getBuilder(@NonNull NIConstants constants) {
        return createBuilder(constants);
    }

    public BaseRequestClient.Builder request(@NonNull NIConstants constants) {
        return createBuilder(constants);
    }

    public BaseRequestClient.Builder url(@NonNull NIConstants constants) {
        return createBuilder(constants);
    }

    public static class MCBuilder extends BaseRequestClient.Builder{
        @Override
        protected BaseRequestClient initClient() {
            // Each run of initClient creates a new MCRequestClient rather than returning the
            // getInstance one.
            return new MCRequestClient();
        }

        public BaseRequestClient.Builder url(@NonNull NIConstants constants) {
            // The manager's mapping takes priority; the constant's own URL is used only when that
            // lookup returns null.
            super.url= NetworkInterfaceManager.Inst().GetUrl(constants);
            if (super.url == null) super.url = constants.getUrl();
            NITypes type = constants.getType();
            // type is never null because every NIConstants constructor sets it. JAVA turns
            // encryption off and marks a Java request, and JAVAGET turns encryption off and
            // switches off POST. DotNET matches no case and keeps the builder's defaults.
            switch (type){
                case JAVA:{
                    super.isEncrypt(false);
                    super.isJavaRequest(true);
                    break;
                }
                case JAVAGET:{
                    super.isEncrypt(false);
                    super.isPost(false);
                    break;
                }
            }
            return this;
        }

        /** The request's address, as url(constants) finds it. */
        public BaseRequestClient.Builder setUrl(@NonNull NIConstants constants) {
            return url(constants);
        }

        // url(NIConstants) under the names the IM controllers call it by.
        public BaseRequestClient.Builder urlKey(@NonNull NIConstants constants) {
            return url(constants);
        }

        public BaseRequestClient.Builder setKey(@NonNull NIConstants constants) {
            return url(constants);
        }
    }

    @Override
    protected BaseHeaderBuilder initBaseHeaderBuilder() {
        // Every client of this type adds its headers through MCBaseHeaderBuilder.
        return new MCBaseHeaderBuilder();
    }
}
