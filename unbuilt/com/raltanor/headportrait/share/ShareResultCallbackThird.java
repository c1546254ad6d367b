/*
 * Forwards MShareSDK results to ShareUtil.onComplete or onError; the shareUtil field has to be
 * assigned before either callback runs.
 */
package com.raltanor.headportrait.share;

import com.raltanor.mshare.OnShareSuccessCallback;

class ShareResultCallbackThird implements OnShareSuccessCallback {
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
