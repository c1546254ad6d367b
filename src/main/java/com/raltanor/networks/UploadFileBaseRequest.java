/*
 * Sends a multipart form upload with OkHttp and turns a 200 JSON response into an object of
 * beanClass for an UploadResultListener. The constructor resolves the URL and keeps the string
 * parameters and the file-to-MIME-type map. startGetBean goes through doStartRequest and
 * requestWithTimeout with timeout 0, and requestWithApache builds the body and enqueues the call.
 * The response is handled on OkHttp's callback thread: the body bytes are decoded as UTF-8, kept
 * in jsonStr, and parsed.
 */
package com.raltanor.networks;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * T is the bean type that the response JSON is parsed into.
 */
public class UploadFileBaseRequest<T> {
    private static final String TAG = "UploadFileBaseRequest";
    protected UploadResultListener mListener;
    protected OkHttpClient mOkHttpClient;
    protected Class<T> beanClass = null;
    protected String requestUrl;
    /**
     * Maps each file to the MIME type of its part. A null or empty type falls back to
     * Util.getMimeType for that file.
     */
    protected Map<File, String> files;
    /**
     * Must not be null, and each value is sent as its toString(). A null map or null value throws
     * while the body is built and ends as fail(ERROR_OTHER).
     */
    protected Map<String, ?> params;

    /**
     * Holds the last decoded response body. It is set before parsing, so it is there even when
     * parsing fails.
     */
    private String jsonStr;

    public UploadFileBaseRequest(@NonNull NIConstants nic, Class<T> beanClass, Map<String, ?> params, Map<File, String> files, UploadResultListener listener) {

        // A URL from NetworkInterfaceManager takes precedence, and the NIConstants URL is used
        // only when that lookup gives null.
        this.requestUrl = NetworkInterfaceManager.Inst().GetUrl(nic);
        if (requestUrl == null) {
            requestUrl = nic.getUrl();
        }
        this.beanClass = beanClass;

        this.params = params;
        this.files = files;
        this.mListener = listener;
    }

    private void requestWithApache(int defaultTimeout) {
        //okHttp 超时时间相关
        int bTimeout = 30000;//30000
        int cTimeout = 10000;//10000

        // With a positive timeout T, reads and writes use T and connecting uses min(10000, T). For
        // example, T=3000 gives 3000 for all three.
        if (defaultTimeout > 0) {
            bTimeout = defaultTimeout;
            if (cTimeout > defaultTimeout) {
                cTimeout = defaultTimeout;
            }
        }
        try {
            mOkHttpClient = new OkHttpClient.Builder().connectTimeout(cTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(bTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(bTimeout, TimeUnit.MILLISECONDS)
                    .build();
            //创建一个请求体
            MultipartBody.Builder fileBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

            for (Map.Entry<String, ?> entry : params.entrySet()) {

                fileBody.addFormDataPart(entry.getKey(), entry.getValue().toString());

            }

            if (files != null) {
                // Parts are named file1, file2, and so on, in the map's iteration order, so which
                // file gets which name depends on the Map implementation.
                int i = 1;
                for (Map.Entry<File, String> file : files.entrySet()) {
                    String converType = file.getValue();
                    if (converType != null && !TextUtils.isEmpty(converType)) {
                        fileBody.addFormDataPart("file" + String.valueOf(i), file.getKey().getName(), RequestBody.create(MediaType.parse(converType), file.getKey()));
                    } else {
                        fileBody.addFormDataPart("file" + String.valueOf(i), file.getKey().getName(), RequestBody.create(MediaType.parse(Util.getMimeType(file.getKey())), file.getKey()));
                    }
                    i++;
                }
            }
            MultipartBody aFile = fileBody.build();
            Request request = new Request.Builder().url(requestUrl).post(aFile).build();
            //返回一个call对象
            Call call = mOkHttpClient.newCall(request);
            // Returns at once, and the callbacks below run on an OkHttp thread rather than the
            // caller's.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network errors and cancelled calls are not told apart here; both become
                    // ERROR_OTHER.
                    mListener.fail(ServerErrorTypes.ERROR_OTHER);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int responseCode = response.code();
                    Print.i(TAG, "requestWithApache", "responseCode:" + responseCode);
                    if (responseCode != 200) {
                        Print.i(TAG, "requestWithApache", responseCode + "-" + requestUrl);
                        // Integer division groups codes: 404/100 is 4, so ERROR_4XX; 503 gives
                        // ERROR_5XX; 201 or 302 give ERROR_OTHER.
                        if (responseCode / 100 == 4) {//400 to 499
                            mListener.fail(ServerErrorTypes.ERROR_4XX);
                        } else if (responseCode / 100 == 5) {//500 to 599
                            mListener.fail(ServerErrorTypes.ERROR_5XX);
                        } else {//其他
                            mListener.fail(ServerErrorTypes.ERROR_OTHER);
                        }
                        response.close();
                        return;
                    }
                    InputStream is = null;
                    try {
                        is = response.body().byteStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (is != null) {
                        // The listener can receive null when the JSON cannot be parsed, because
                        // parse errors are swallowed below.
                        mListener.success(useInputStreamToByte(is));
                    }
                    response.close();
                }
            });
        } catch (Exception e) {
            // Errors raised while building the request are reported on the caller's thread, before
            // anything is sent.
            mListener.fail(ServerErrorTypes.ERROR_OTHER);
            e.printStackTrace();
        }
    }

    /**
     * 带超时时间的请求
     *
     * @param defaultTimeout 超时时间
     */
    public void requestWithTimeout(int defaultTimeout) {
        //默认使用apache的方式
        requestWithApache(defaultTimeout);
    }

    /**
     * 请求
     */
    private void doStartRequest(int timeout) {
        requestWithTimeout(timeout);
    }


    /**
     * 获取实体类
     */
    public void startGetBean() {
        // A timeout of 0 selects the defaults of 30000 ms for reads and writes and 10000 ms for
        // connecting.
        doStartRequest(0);
    }


    /**
     * Reads the whole stream into memory and then parses it, so the bean is only built once the
     * full body has arrived.
     */
    protected T useInputStreamToByte(InputStream is) {
        if (is != null) {
            byte[] data = Util.readStreamToBytes(is);
            return parseJackJson(data);
        }
        return null;
    }

    private T parseJackJson(byte[] data) {
        T result = null;
        try {
            // Decodes as UTF-8 and stores the text before parsing, so getResultJSONStr can return
            // it even when parsing fails.
            jsonStr = new String(data, "UTF-8");
            Print.i("CLASS_REQ", "", jsonStr);
            result = parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private T parse(String jsonStr) throws Exception {
        T obj = null;
        try {
            // Any parse exception is printed and swallowed, so the result is null rather than an
            // exception.
            obj = com.raltanor.utils.Util.parseObject(jsonStr, beanClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns null until a response body has been decoded, and after that the most recent body.
     */
    protected String getResultJSONStr() {
        return jsonStr;
    }
}
