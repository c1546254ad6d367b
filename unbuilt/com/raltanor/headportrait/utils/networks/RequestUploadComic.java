/*
 * Adapts the JSON base request to upload image bytes. getListbean takes the request parameters and
 * the subclass's byte arrays and hands them to a fresh UploadComicBaseRequest, which reports back
 * through progressListener. A successful response is read into bytes and passed to success, any
 * error is mapped to fail, and progress percentages reach the subclass through updateProgress.
 */
package com.raltanor.headportrait.utils.networks;

import android.content.Context;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 漫画分享的上传接口 继承RequestJsonBaseBean
 */
public abstract class RequestUploadComic<T, E> extends RequestJsonBaseBean<T, E> {
    protected UploadComicBaseRequest uploadRequest;
    protected Class<T> beanClass = null;

    public RequestUploadComic(Context context, Class<T> t, Object paramsObj, String strUrl) {
        super(context, t, paramsObj, strUrl);
    }

    @Override
    protected void getListbean(final String url, final int flag) {
        String params = getstrRequestUrlParm();
        // A null parameter string ends the call without calling fail.
        if (params == null) return;
        ArrayList<byte[]> uploadData = getUploadBytes();
        if (params == null || uploadData == null) {
            fail(ServerErrorTypes.ERROR_OTHER);
            return;
        }

        // A new request object is made for each call and kept so that cancel can reach the one in
        // flight.
        uploadRequest = new UploadComicBaseRequest();
        uploadRequest.setUploadData(uploadData);
        uploadRequest.upload(url, params, progressListener);
    }

    protected IRequestProgressResultListener progressListener = new IRequestProgressResultListener() {

        @Override
        public void succeed(Object object) {
            // Results that arrive after the task was cancelled are dropped, and neither success
            // nor fail is called.
            if (myTask.isCancelled()) {
                return;
            }
            if (object != null) {
                InputStream in = null;
                try {
                    in = (InputStream) object;
                    // The stream must be fully read here, because the uploader closes it as soon
                    // as succeed returns.
                    byte[] bytes = useInputStreamToByte(in);
                    success(bytes);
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
            fail(errorType);
        }

        @Override
        public void progress(int i) {
            updateProgress(i);
        }
    };

    @Override
    public void cancel() {
        super.cancel();
        if (uploadRequest != null)
            uploadRequest.cancel();
    }

    /**
     * 获取需要上传的图片比特流数组
     */
    protected abstract ArrayList<byte[]> getUploadBytes();

    /**
     * 更新进度
     */
    protected abstract void updateProgress(int progress);
}
