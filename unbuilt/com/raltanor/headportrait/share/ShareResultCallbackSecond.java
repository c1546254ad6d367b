/*
 * Forwards MShareSDK results to ShareUtil like ShareResultCallback, but shareUtil is set by field
 * assignment and must be set before a callback fires.
 */
package com.raltanor.headportrait.share;

import com.raltanor.mshare.OnShareSuccessCallback;

class ShareResultCallbackSecond implements OnShareSuccessCallback {

    ShareUtil shareUtil;

    @Override
    public void onSuccess(String platformName) {
        shareUtil.onComplete(null, 0, null);
    }

    @Override
    public void onFail(String shareError) {
        shareUtil.onError(null, 0, new Throwable(shareError));
    }
}
