/*
 * Sends one HTTP request through OkHttp and reports a parsed result or a ServerErrorTypes value to
 * a BaseReqListener. A Builder gathers url, parameters and flags; build() gets a client from
 * initClient, buildParams joins the header builder's base params with added key-values into form
 * text that becomes the GET query or the POST body (encrypted by default), and initParams copies
 * the results into the client. startRequest checks inputs, derives a per-request OkHttpClient,
 * adds headers and runs the call blocking or enqueued; processResponse decrypts and parses the
 * reply and posts most callbacks to the main thread.
 */
package com.raltanor.networks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * BaseRequestClient 基础请求类
 */
public abstract class BaseRequestClient {
    /**
     * TAG
     */
    private static final String TAG = "BaseRequestClient";

    /**
     * 上下文
     */
    private Context context;
    /**
     * 请求地址
     */
    private String url;
    /**
     * 请求监听器
     */
    private BaseReqListener reqListener;
    /**
     * 是否同步
     */
    private boolean isSync;
    /**
     * 是否是POST
     */
    private boolean isPost;
    /**
     * 是否需要加密
     */
    private boolean isEncrypt;
    /**
     * 是否是纯正java
     */
    private boolean isJavaRequest;
    /**
     * 参数
     */
    private byte[] bytes;
    /**
     * 参数(Json)
     */
    private Object jsonObject;
    /**
     * 超时
     */
    private int timeout;

    /**
     * OkHttpClient
     */
    private OkHttpClient client;
    /**
     * Header构造体
     */
    private BaseHeaderBuilder baseHeaderBuilder;
    /**
     * Call
     */
    private Call call;

    /**
     * Stores the Context used for the connectivity check in startRequest and the OkHttpClient that
     * each request copies through newBuilder, so per-request timeouts and interceptors stay off
     * this instance.
     */
    protected BaseRequestClient(Context context, OkHttpClient client) {
        this.context = context;
        this.client = client;
    }

    /**
     * Returns a Builder whose client has no header builder, so buildParams starts from an empty
     * map: entries from addKeyValue or addParasMap are not sent and the form text stays empty,
     * while a setJsonObj payload is still used.
     */
    @NonNull
    public static Builder Build(final Context context, final OkHttpClient okHttpClient) {
        return new Builder() {
            @Override
            protected BaseRequestClient initClient() {
                return new BaseRequestClient(context, okHttpClient) {
                    @Override
                    protected BaseHeaderBuilder initBaseHeaderBuilder() {
                        return null;
                    }
                };
            }
        };
    }

    /**
     * 处理访问到的返回值
     *
     * @param response OKHttp返回值
     */
    private void processResponse(Response response) {
        // isSuccessful covers codes 200 to 299; every other code goes to the else branch at the
        // end.
        if (response.isSuccessful()) {
            try {
                // When the listener asks for an InputStream, the raw body stream is handed over on
                // the thread that got the response (OkHttp's callback thread for async calls),
                // with no decryption and no posting to the main thread; only an exception thrown
                // by onSuccess leads to a posted ERROR_DATA.
                if (reqListener != null && reqListener.getResponseClass().equals(InputStream.class)) {
                    InputStream inputStream = response.body().byteStream();
                    try {
                        Print.i(TAG, TAG, "request success");
                        reqListener.onSuccess(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (reqListener != null) {
                            Print.i(TAG, TAG, "ERROR_DATA 1");
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    reqListener.onFail(ServerErrorTypes.ERROR_DATA);
                                }
                            });
                        }
                    }
                } else {
                    // bytes() reads the whole body into memory; with isEncrypt on, which is the
                    // Builder default, it is decrypted before being decoded as UTF-8.
                    byte[] decodeBytes = response.body().bytes();
                    //如果需要解密
                    if (isEncrypt) {
                        decodeBytes = BaseRequestUtil.Decrypt(decodeBytes);
                    }
                    //decodeBytes不存在,返回请求错误ERROR_OTHER
                    if (decodeBytes == null) {
                        // A null from Decrypt ends the request with ERROR_OTHER rather than
                        // ERROR_DATA.
                        if (reqListener != null) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    reqListener.onFail(ServerErrorTypes.ERROR_OTHER);
                                }
                            });
                        }
                        return;
                    }
                    //解码UTF-8
                    String returnString = new String(decodeBytes, "UTF-8");
                    //处理字符null->""(主要针对特殊接口)
                    if (url.contains("https://sns.api.service.example/Api/Composition/GetCompositionDetails?") || url.contains("https://user.api.service.example/Api/Favorite/GetCaricatureFavorites?") ||
                            url.contains("https://resource.api.service.example/Api/Search/Resource?") || url.contains("https://resource.api.service.example/Api/Commend/GetDailyNew?") ||
                            url.contains("https://resource.api.service.example/Api/Commend/GetNew?")) {
                        // For the listed endpoints only, every standalone word null becomes
                        // an empty JSON string.
                        returnString = returnString.replaceAll("\\bnull\\b", "\"\"");
                    }
                    //打印返回字符串
                    Print.d(TAG, url + "——>" + returnString);
                    // Without a listener the body is still read and logged but never parsed.
                    if (reqListener != null) {
                        //解析returnString
                        final Object result = Util.parseObject(returnString, reqListener.getResponseClass());
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Print.i(TAG, TAG, "request success");
                                    reqListener.onSuccess(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (reqListener != null) {
                                        Print.i(TAG, TAG, "ERROR_DATA 2");
                                        reqListener.onFail(ServerErrorTypes.ERROR_DATA);
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (reqListener != null) {
                            Print.i(TAG, TAG, "ERROR_DATA 3");
                            reqListener.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                });
            }
        } else {
            // The response is closed here because its body is never read on this path.
            int statusCode = response.code();
            response.close();
            Print.i(TAG, TAG, "response.code = " + String.valueOf(statusCode));
            final int finalStatusCode = statusCode;
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                // Example: 404 gives ERROR_4XX and 503 gives ERROR_5XX; an unsuccessful code below
                // 400, such as 304, matches neither test and no callback is made.
                if (finalStatusCode >= 400 && finalStatusCode < 500) {
                    Print.i(TAG, TAG, "ERROR_4XX " + finalStatusCode);
                    if (reqListener != null) {
                        reqListener.onFail(ServerErrorTypes.ERROR_4XX);
                    }
                }
                if (finalStatusCode >= 500) {
                    Print.i(TAG, TAG, "ERROR_5XX " + finalStatusCode);
                    if (reqListener != null) {
                        reqListener.onFail(ServerErrorTypes.ERROR_5XX);
                    }
                }
                }
            });
        }
    }

    /**
     * 初始化参数
     *
     * @param builder BaseRequestClient的构造
     */
    protected void initParams(Builder builder) {
        // Called from Builder.buildParams after it has rewritten url (GET query) and bytes (POST
        // body), so the client receives the final values.
        this.url = builder.url;
        this.reqListener = builder.reqListener;
        this.isSync = builder.isSync;
        this.isPost = builder.isPost;
        this.isEncrypt = builder.isEncrypt;
        this.isJavaRequest = builder.isJavaRequest;
        this.timeout = builder.timeout;
        this.bytes = builder.bytes;
        this.jsonObject = builder.paramJson;
    }


    /**
     * 初始化Header请求头
     */
    protected abstract BaseHeaderBuilder initBaseHeaderBuilder();


    /**
     * 根据 url、baseHeaders、headers、paras 建立一个 Request 实例
     */
    public final void startRequest() {
        // Uses an empty string as the OkHttp request tag.
        startRequest("");
    }

    /**
     * 处理访问
     *
     * @param tag tag
     */
    public final void startRequest(final Object tag) {
        // Checks run in this order: connectivity, url, POST body, and each failure is reported at
        // once on the caller's thread. The connectivity and body checks apply only when a listener
        // is set, so without one the request goes ahead.
        if (!BaseRequestUtil.isNetworkConnected(context) && reqListener != null) {
            Print.i(TAG, TAG, "isNetworkConnected = ERROR_NO_NETWORK");
            reqListener.onFail(ServerErrorTypes.ERROR_NO_NETWORK);
            return;
        }
        if (url == null) {
            Print.i(TAG, TAG, "url = null");
            if (reqListener != null) {
                reqListener.onFail(ServerErrorTypes.ERROR_OTHER);
            }
            return;
        }
        // bytes is null for a POST when buildParams produced no body, for example when UTF-8
        // encoding failed there.
        if (isPost && bytes == null && reqListener != null) {
            Print.i(TAG, TAG, "bytes = null");
            reqListener.onFail(ServerErrorTypes.ERROR_OTHER);
            return;
        }
        //设置超时
        OkHttpClient.Builder builder = client.newBuilder();
        // The configured timeout is split evenly between connect and read: the default 30000 gives
        // 15000 ms to each.
        builder.connectTimeout(timeout / 2, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout / 2, TimeUnit.MILLISECONDS);

        if (isPost && isEncrypt) {
            // A network interceptor sees the headers OkHttp adds itself, such as Accept-Encoding
            // and User-Agent, so removing them here keeps them off the wire for encrypted POSTs;
            // it also logs the URL, connection and headers before removal.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.d("sqc", String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers()));
                    //删掉 Content-Type、Accept-Encoding、User-Agent 请求头
                    Request request2 = request.newBuilder()
                            .removeHeader("Content-Type")
                            .removeHeader("Accept-Encoding")
                            .removeHeader("User-Agent")
                            .build();
                    return chain.proceed(request2);
                }
            });
        }

        // newBuilder shares the original client's dispatcher, so these limits of 32 requests in
        // total and 2 per host apply to every client derived from the same base, not only this
        // request.
        final OkHttpClient client = builder.build();
        client.dispatcher().setMaxRequests(32);
        client.dispatcher().setMaxRequestsPerHost(2);

        Request.Builder rb = new Request.Builder().url(url);
        // The header builder is created again here, after buildParams already created one for the
        // base params; both come from initBaseHeaderBuilder, which subclasses implement.
        baseHeaderBuilder = initBaseHeaderBuilder();
        if (baseHeaderBuilder != null) {
            //在这里设置baseheader
            baseHeaderBuilder.BuildBaseHeader(rb);
        }
        if (isPost) {
            //设置加密类型
            if (isEncrypt) {
                // EncryptType follows isEncrypt, matching how buildParams produced bytes; GET
                // requests carry no EncryptType header.
                rb = rb.addHeader("EncryptType", "CARTOONME");
            } else {
                rb = rb.addHeader("EncryptType", "NONE");
            }
            MediaType MEDIA_TYPE_MARKDOWN;
            //是否是纯正JavaRequest
            if (isJavaRequest) {
                // Content type by case: a Java request with setJsonObj data gets JSON, a Java
                // request without it gets form-urlencoded, and any other POST gets octet-stream,
                // even when its bytes are plain UTF-8 text.
                MEDIA_TYPE_MARKDOWN = MediaType.parse
                        ("application/x-www-form-urlencoded; charset=utf-8");
                if (jsonObject != null) {
                    MEDIA_TYPE_MARKDOWN = MediaType.parse
                            ("application/json; charset=utf-8");
                }
            } else
                MEDIA_TYPE_MARKDOWN = MediaType.parse
                        ("application/octet-stream; charset=utf-8");
            rb.post(RequestBody.create(MEDIA_TYPE_MARKDOWN
                    , bytes));
        }
        rb = rb.tag(tag);
        final Request request = rb.build();
        Print.d(TAG, "BaseRequestClient  startRequest: request headers:" + request.headers());
        try {
            // In sync mode the call blocks the calling thread; failures before a response are
            // reported on that thread, while processResponse still posts its results to the main
            // thread, except in the InputStream case.
            if (isSync) {
                call = client.newCall(request);
                try {
                    final Response response = call.execute();
                    processResponse(response);
                } catch (Exception e) {
                    //返回超时
                    if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                        // Reached when the timeout exception is thrown directly or is wrapped as
                        // the cause of another exception.
                        if (reqListener != null) {
                            Print.i(TAG, TAG, "ERROR_TIMEOUT 1");
                            reqListener.onFail(ServerErrorTypes.ERROR_TIMEOUT);
                        }
                    } else if (reqListener != null) {
                        Print.i(TAG, TAG, "ERROR_OTHER 3");
                        reqListener.onFail(ServerErrorTypes.ERROR_OTHER);
                    }
                }
            } else {
                // enqueue returns at once and OkHttp's dispatcher runs the call; failure callbacks
                // are posted to the main thread, and onResponse hands off to processResponse on
                // the dispatcher's thread.
                call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Print.i(TAG, TAG, "onFailure e " + e.toString());
                        //返回超时
                        if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                            if (reqListener != null) {
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Print.i(TAG, TAG, "ERROR_TIMEOUT 2");
                                        reqListener.onFail(ServerErrorTypes.ERROR_TIMEOUT);
                                    }
                                });
                            }
                        } else {
                            if (reqListener != null) {
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Print.i(TAG, TAG, "ERROR_OTHER 1");
                                        reqListener.onFail(ServerErrorTypes.ERROR_OTHER);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        processResponse(response);
                    }
                });
            }
        } catch (Exception e) {
            // Catches exceptions raised while creating or running the call outside the inner
            // handlers; these are reported on the caller's thread without posting.
            e.printStackTrace();
            Print.i(TAG, TAG, "ERROR_OTHER 2");
            //其他错误
            if (reqListener != null) {
                reqListener.onFail(ServerErrorTypes.ERROR_OTHER);
            }
        }
    }

    /**
     * Cancels the call from the latest startRequest; before any start, call is null and this does
     * nothing. A cancelled async call ends in onFailure, which reports ERROR_OTHER.
     */
    public final void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * BaseRequestClient 构造体
     * (借助这个构造体设定参数,之后构造 BaseRequestClient 对象)
     */
    public static abstract class Builder {
        /**
         * Defaults: asynchronous, POST, encrypted, not a Java request, 30000 ms timeout; url must
         * be set, or startRequest fails with ERROR_OTHER.
         */
        protected String url;
        protected boolean isSync = false;
        protected boolean isPost = true;
        protected boolean isEncrypt = true;
        protected boolean isJavaRequest = false;

        protected byte[] bytes;
        protected Object paramJson;
        /**
         * Name of the parameter that carries the JSON text in non-Java POSTs; it is not used for
         * Java requests or GET.
         */
        protected String jsonKey;
        protected BaseReqListener reqListener;
        protected int timeout = 30000;
        /**
         * 参数字典表
         * 只支持String-String
         */
        protected Map<String, String> paraMap = new HashMap<>();
        /**
         * url编码
         */
        protected boolean needUrlencode = true;

        protected abstract BaseRequestClient initClient();

        /**
         * Builds the form text from the header builder's base params plus paraMap, then turns it
         * into the GET query or the POST body. Entry order follows HashMap iteration, so the order
         * of parameters is not fixed.
         */
        private void buildParams(BaseRequestClient baseRequestClient) {
            //在这边设置baseheader
            baseRequestClient.baseHeaderBuilder = baseRequestClient.initBaseHeaderBuilder();
            Map<String, String> baseParams = null;
            if (baseRequestClient.baseHeaderBuilder != null) {
                // paraMap entries are written into the map returned by GetBaseParams, replacing
                // base params that have the same key.
                baseParams = baseRequestClient.baseHeaderBuilder.GetBaseParams();
                if (paraMap != null) {
                    for (String key : paraMap.keySet()) {
                        // A null value becomes an empty string, so the inner null check always
                        // passes; with needUrlencode on, "a b" becomes "a+b", and an encoding
                        // error leaves the value as it was.
                        String value = paraMap.get(key) == null ? "" : paraMap.get(key);
                        if (value != null) {
                            if (needUrlencode) {
                                try {
                                    value = URLEncoder.encode(value, "utf-8");
                                } catch (Exception ignored) {
                                }
                            }
                            baseParams.put(key, value);
                        }
                    }
                }
            } else {
                baseParams = new HashMap<>();
            }

            // Example: {k1=v1, k2=v2} gives "&k1=v1&k2=v2", and removing the first character
            // leaves "k1=v1&k2=v2". Base param values are appended as given, without encoding.
            StringBuffer tempText = new StringBuffer();
            for (String key : baseParams.keySet()) {
                tempText.append("&");
                tempText.append(key);
                tempText.append("=");
                tempText.append(baseParams.get(key));
            }
            if (tempText.length() > 0) {
                tempText = tempText.deleteCharAt(0);
            }

            String bodyString = tempText.toString();
            //是否post请求
            if (isPost) {
                //打印
                Print.d(TAG, url);
                Print.d(TAG, bodyString);
                // setJsonObj data is the whole body of a Java request (sent as JSON); other
                // requests send it, URL-encoded, after the form text as the jsonKey parameter.
                if (paramJson != null) {
                    // Example: with form text "k1=v1" and jsonKey "data", a non-Java request sends
                    // "k1=v1&data=" followed by the encoded JSON, while a Java request sends only
                    // the JSON and drops the form text.
                    bodyString = isJavaRequest ? Util.toJSONString(paramJson) : bodyString + "&" + jsonKey + "=" + android.net.Uri.encode(Util.toJSONString(paramJson));
                }
                // Encryption covers the complete body text, including any JSON part added above.
                if (isEncrypt) {
                    bytes = BaseRequestUtil.Encrypt(bodyString);
                } else {
                    try {
                        bytes = bodyString.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Example: url "h/p" with body "a=1" becomes "h/p?a=1"; a url already ending in
                // "?" gets the body appended directly, and an empty body leaves the url unchanged.
                // setJsonObj data is not used for GET.
                if (url != null) {
                    if (!url.endsWith("?")) {
                        if (!TextUtils.isEmpty(bodyString))
                            url = url + "?";
                    }
                    url = url + bodyString;
                    Print.d(TAG, url);
                }
            }

            baseRequestClient.initParams(this);
        }

        /**
         * 添加Key-Value
         */
        @NonNull
        public Builder addKeyValue(@NonNull String key, @NonNull String value) {
            paraMap.put(key, value);
            return this;
        }

        /**
         * 添加Map
         */
        @NonNull
        public Builder addParasMap(@NonNull Map<String, String> map) {
            paraMap.putAll(map);
            return this;
        }

        /**
         * 是否需要对字符进行转义
         */
        @NonNull
        public Builder needUrlencode(boolean needUrlencode) {
            this.needUrlencode = needUrlencode;
            return this;
        }

        /**
         * 创建BaseRequestClient
         */
        public BaseRequestClient build() {
            // initClient must run first because buildParams asks the new client for its header
            // builder and copies the results into it. buildParams also rewrites this Builder's url
            // and bytes, so for GET a second build() appends the query again; use each Builder for
            // one build().
            BaseRequestClient baseRequestClient = initClient();
            buildParams(baseRequestClient);
            return baseRequestClient;
        }

        /**
         * @param isSync true 表示同步
         */
        @NonNull
        public Builder isSync(boolean isSync) {
            this.isSync = isSync;
            return this;
        }

        @NonNull
        @Deprecated
        public Builder isPost(boolean isPost) {
            this.isPost = isPost;
            return this;
        }

        @NonNull
        @Deprecated
        public Builder isEncrypt(boolean isEncrypt) {
            this.isEncrypt = isEncrypt;
            return this;
        }

        /**
         * 是否为java请求
         */
        @NonNull
        @Deprecated
        public Builder isJavaRequest(boolean isJavaRequest) {
            this.isJavaRequest = isJavaRequest;
            return this;
        }

        /**
         * 设置请求监听
         */
        @NonNull
        public Builder listener(@NonNull BaseReqListener reqListener) {
            this.reqListener = reqListener;
            return this;
        }

        /**
         * 设置超时
         */
        @NonNull
        public Builder timeout(int timeout) {
            // A timeout of 0 keeps the current value (30000 by default); any other value is stored
            // as given.
            if (timeout != 0)
                this.timeout = timeout;
            return this;
        }

        /**
         * 设置请求Url
         */
        @NonNull
        @Deprecated
        public Builder url(@NonNull String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置Json参数
         */

        @NonNull
        public Builder setJsonObj(@NonNull String jsonKey, @NonNull Object jsonobj) {
            this.jsonKey = jsonKey;
            // In a POST, jsonobj is serialized into the body (see buildParams).
            this.paramJson = jsonobj;
            return this;
        }

    }


}
