package com.raltanor.mshare;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.tencent.tauth.UiError;

/**
 * Answer of a Tencent Weibo post (the request named by scope): tells the user whether it was
 * sent and closes the share screen.
 */
public class SendTextPicCallback extends ShareUiListener {
    public SendTextPicCallback(Activity context, String scope, boolean needsReAuth, Activity activity) {
        super(activity);
    }

    @Override
    public void onComplete(Object response) {
        new SystemBlackToast(activity, activity.getString(R.string.Share_success));
        activity.finish();
    }

    @Override
    public void onError(UiError error) {
        new SystemBlackToast(activity, activity.getString(R.string.ShareFail));
        super.onError(error);
    }
}
