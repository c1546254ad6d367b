/*
 * Reports the outcome of a QQ share started through TencentControl to the static
 * TencentControl.shareCallback, and closes MShareQQMessageActivity. Success and cancel work is
 * posted to the UI thread with CrashApplication's runOnUiThread, and errors show a toast first.
 */
package com.raltanor.headportrait.qq.qqshare;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.qq.BaseUIListener;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.mshare.MShareQQMessageActivity;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.tencent.tauth.UiError;

public class QQShareListener extends BaseUIListener {
    public QQShareListener(Context context) {
        super(context);
    }

    @Override
    public void onComplete(final Object response) {
        // The callback is copied before the static field is cleared, so the deferred runnable
        // still receives it while later reads of the field see null.
        final OnShareSuccessCallback tmp = TencentControl.shareCallback;
        if (TencentControl.shareCallback != null) {
            TencentControl.shareCallback = null;
        }

        CrashApplication.getInstance().runOnUiThread(new QQShareListener$1(this, tmp, response));
    }

    @Override
    public void onCancel() {
        CrashApplication.getInstance().runOnUiThread(new QQShareListener$2(this));
    }

    @Override
    public void onError(final UiError e) {
        // An error with detail text shows the QQInstall message and defers the report to the UI
        // thread; otherwise a ShareFail toast appears and the report runs at once on the calling
        // thread.
        if (e != null && e.errorDetail != null) {
            new SystemBlackToast(CrashApplication.appContext, CrashApplication.appContext.getResources().getString(R.string.QQInstall));
            CrashApplication.getInstance().runOnUiThread(new QQShareListener$3(this, e));
        } else {
            new SystemBlackToast(CrashApplication.appContext, CrashApplication.appContext.getString(R.string.ShareFail));
            if (TencentControl.shareCallback != null)
                TencentControl.shareCallback.onFail(e == null ? "" : e.toString());
            if (MShareQQMessageActivity.instance != null){
                MShareQQMessageActivity.instance.finish();
            }
        }
    }
}
