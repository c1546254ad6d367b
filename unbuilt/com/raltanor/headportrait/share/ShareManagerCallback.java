/*
 * Adapts ShareSDK platform results to a ShareManager listener. Each of the three callbacks posts a
 * runnable to the Activity held by ShareUtil, so the listener runs on the UI thread. Errors and
 * cancels both end in fail(), and completion ends in success.
 */
package com.raltanor.headportrait.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareManagerCallback implements PlatformActionListener {
    final ShareUtil shareUtil;
    final ShareManager.OnShareManagerListener listener;
    final SharePlatforms platforms;

    ShareManagerCallback(ShareUtil shareUtil, ShareManager.OnShareManagerListener listener, SharePlatforms platforms) {
        this.shareUtil = shareUtil;
        this.listener = listener;
        this.platforms = platforms;
    }

    @Override
    public void onError(Platform name, int i, Throwable throwable) {
        // A null listener drops the result here, because the runnables read listener without a
        // null check.
        if (listener != null) shareUtil.activity.runOnUiThread(new ShareFailRunnable(this));
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (listener != null) shareUtil.activity.runOnUiThread(new ShareSuccessRunnable(this));
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (listener != null) shareUtil.activity.runOnUiThread(new ShareCancelRunnable(this));
    }
}
