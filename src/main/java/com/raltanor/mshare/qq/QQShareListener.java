/*
 * Share result handler that reports to the static TencentControl.shareCallback and then finishes
 * MShareQQMessageActivity.instance when one is alive. Success and cancel are posted to the main
 * thread through MCThreadManager. Errors that carry a detail are posted the same way after
 * building a share-failed toast. Success clears the static callback; error and cancel leave it
 * set.
 */
package com.raltanor.mshare.qq;

import android.content.Context;

import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.raltanor.utils.MCThreadManager;
import com.tencent.tauth.UiError;

public class QQShareListener extends BaseUIListener {

    public QQShareListener(Context context) {
        super(context);
    }

    @Override
    public void onError(final UiError error) {
        // A null error or null error.errorDetail shows the install-QQ toast, then reports and finishes at
        // once on the calling thread.
        if (error == null || error.errorDetail == null) {
            final SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.install_the_newest_qq_first));
            if (TencentControl.shareCallback != null) {
                // The ternary means a null error reports an empty string instead of calling
                // toString on null.
                TencentControl.shareCallback.onFail(error == null ? "" : error.toString());
            }
            if (MShareQQMessageActivity.instance != null) {
                MShareQQMessageActivity.instance.finish();
            }
        } else {
            final SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_oks_share_failed));
            // Posting keeps the callback and the finish on the main thread.
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (TencentControl.shareCallback != null)
                        TencentControl.shareCallback.onFail(error == null ? "" : error.toString());
                    if (MShareQQMessageActivity.instance != null) {
                        MShareQQMessageActivity.instance.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onComplete(final Object response) {

        // The callback is captured and the static field cleared before posting, so a repeated
        // success cannot call onSuccess twice. A share started in the meantime keeps its own newly
        // set callback.
        final OnShareSuccessCallback callback = TencentControl.shareCallback;
        if (callback != null)
            TencentControl.shareCallback = null;
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(response == null ? "" : response.toString());
                if (MShareQQMessageActivity.instance != null) {
                    MShareQQMessageActivity.instance.finish();
                }
            }
        });
    }

    @Override
    public void onCancel() {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // onFail(null) marks a cancel; errors pass a string instead, which is empty when
                // the error is null.
                if (TencentControl.shareCallback != null)
                    TencentControl.shareCallback.onFail(null);
                if (MShareQQMessageActivity.instance != null) {
                    MShareQQMessageActivity.instance.finish();
                }
            }
        });
    }

}
