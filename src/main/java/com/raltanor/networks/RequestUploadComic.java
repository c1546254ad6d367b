/*
 * Uploads the byte arrays from getData, together with the JSON parameter string, through
 * UploadComicBaseRequest instead of DataBaseRequest. Its listener parses the response and calls
 * success directly, forwards upload percentages to progress, and passes errors to fail. The fields
 * declared here hide the superclass fields of the same names, so superclass methods keep using
 * their own copies.
 */
package com.raltanor.networks;

import android.content.Context;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;

import java.io.InputStream;
import java.util.ArrayList;

@Deprecated
public abstract class RequestUploadComic<T, E> extends RequestJsonBaseBean<T, E> {
    public RequestUploadComic(Context mContext, Class<T> c, Object data, String requestUrl) {
        super(mContext, c, data, requestUrl);
    }

    protected UploadComicBaseRequest ctRequest;
    protected Context mContext;
    protected String requestUrl;
    protected E sendBean;
    protected StringBuffer strRequestUrlParm;
    protected Class<T> beanClass = null;

    @Override
    protected void getListbean(String url, int timeout) {

        String str = getstrRequestUrlParm();

        if (str != null) {
            // A null data list fails with ERROR_OTHER at once, on the thread that started the
            // request.
            ArrayList<byte[]> arraybyte=getData();
            if (str != null && arraybyte != null) {
                ctRequest = new UploadComicBaseRequest();
                ctRequest.setData(arraybyte);
                ctRequest.request(url, str, resultListener);
            } else {
                fail(ServerErrorTypes.ERROR_OTHER);
            }
        }
    }

    protected abstract ArrayList<byte[]> getData();

    protected IRequestProgressResultListener resultListener = new IRequestProgressResultListener() {
        @Override
        public void succeed(Object inputStream) {
            //自定义解析结果
            if (myTask != null && myTask.isCancelled())
                return;

            if (inputStream != null) {
                try {
                    // A response that can't be decoded or parsed reaches success as null, since
                    // useInputStreamToByte returns null rather than throwing.
                    success(useInputStreamToByte((InputStream) inputStream));
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(ServerErrorTypes.ERROR_OTHER);
                }
            } else {
                fail(ServerErrorTypes.ERROR_OTHER);
            }
        }

        @Override
        public void serverError(ServerErrorTypes errorType) {
            //服务器或网络故障
            fail(errorType);

        }

        @Override
        public void progress(int percent) {
            RequestUploadComic.this.progress(percent);
        }
    };

    @Override
    public void cancel() {
        // The superclass cancels the task; this one also stops the upload request held in this
        // class's own ctRequest field.
        super.cancel();
        if (ctRequest != null) {
            ctRequest.cancel();
        }
    }

    /**
     * 进度回调
     *
     * @param percent
     */
    protected abstract void progress(int percent);
}
