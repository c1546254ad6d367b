/*
 * Forwards upload-animation events to the wrapped OnUploadAnimCallback in the package-visible
 * field callback, which must be set before any event arrives. A generic success result is cast to
 * UploadAnimResult and then routed through onAnimUploaded, so both entry points reach the same
 * delegate call.
 */
package com.raltanor.headportrait.ecommerce.util;

import com.raltanor.headportrait.ecommerce.interfaces.OnUploadAnimCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;
import com.raltanor.networks.ServerErrorTypes;

final class AnimCallbackProxy extends OnUploadAnimCallback {
    OnUploadAnimCallback callback;

    @Override
    public void success(Object result) {
        onAnimUploaded((UploadAnimResult) result);
    }

    @Override
    public void onAnimUploaded(UploadAnimResult animResult) {
        callback.onAnimUploaded(animResult);
    }

    @Override
    public void failed(ServerErrorTypes type) {
        callback.failed(type);
    }

    @Override
    public void onAnimProgress(int percent) {
        callback.onAnimProgress(percent);
    }
}
