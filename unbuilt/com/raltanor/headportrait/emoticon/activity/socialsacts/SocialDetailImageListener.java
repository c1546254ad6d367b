/*
 * Handles finished image downloads by passing each string and bitmap, with a target looked up from
 * this listener, to SocialDetailHelper.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import android.graphics.Bitmap;

import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.emoticon.activity.EmoticonActivityHelper;

public final class SocialDetailImageListener implements ImageDownloader.OnImageDownloadListener {
    public final SocialDetailAct activity;

    public SocialDetailImageListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void bitmapDownloaded(String s, Bitmap bitmap) {
        // The target comes from EmoticonActivityHelper.targetOf(this), not from the activity
        // field, and the string and bitmap are passed on unchanged.
        SocialDetailHelper.onBitmapDownloaded(EmoticonActivityHelper.targetOf(this),
                s, bitmap);
    }
}
