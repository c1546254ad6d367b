package com.raltanor.mshare;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Base answer of a Tencent request made from a share screen: a cancel or an error closes the
 * screen; what a completed request does is up to the subclass.
 */
public class ShareUiListener implements IUiListener {
    protected final Activity activity;

    public ShareUiListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
