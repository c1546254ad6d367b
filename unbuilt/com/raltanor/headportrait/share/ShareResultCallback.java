/*
 * Forwards MShareSDK results into ShareUtil's onComplete or onError with a null platform and
 * action 0, wrapping the error text in a Throwable.
 */
package com.raltanor.headportrait.share;

import com.raltanor.mshare.OnShareSuccessCallback;

class ShareResultCallback implements OnShareSuccessCallback {
    final ShareUtil shareUtil;

    ShareResultCallback(ShareUtil shareUtil1) {
        shareUtil = shareUtil1;
    }

    @Override
    public void onSuccess(String platformName) {
        shareUtil.onComplete(null, 0, null);
    }

    @Override
    public void onFail(String shareError) {
        shareUtil.onError(null, 0, new Throwable(shareError));
    }
}
