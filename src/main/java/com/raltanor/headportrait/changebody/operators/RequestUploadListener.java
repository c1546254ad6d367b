/*
 * Bridges network callbacks to a RequestUpload: progress is forwarded, server errors become
 * onFail, and a non-null success result is read through readStream and passed to onSuccess. Error
 * and success outcomes are dropped once the upload's task is cancelled.
 */
package com.raltanor.headportrait.changebody.operators;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.networks.ServerErrorTypes;

import java.io.InputStream;

class RequestUploadListener implements IRequestProgressResultListener {
    RequestUpload upload;

    @Override
    public void progress(int p) {
        upload.onProgress(p);
    }

    @Override
    public void serverError(ServerErrorTypes type) {
        // Relies on startUpload having set asyncTask before any callback arrives.
        if (!upload.asyncTask.isCancelled())
            upload.onFail();
    }

    @Override
    public void succeed(Object result) {
        if (!upload.asyncTask.isCancelled()) {
            if (result != null) {
                try {
                    // A non-null result must be an InputStream, and a bad cast becomes onFail. A
                    // null parse result still reaches onSuccess.
                    upload.onSuccess(upload.readStream((InputStream)result));
                } catch (Exception e) {
                    e.printStackTrace();
                    upload.onFail();
                }
            } else {
                upload.onFail();
            }
        }
    }
}
