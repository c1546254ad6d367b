package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.app.Activity;
import android.widget.ImageView;

import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils;

class ContentFragment$6 implements ImageDownloader.OnImageDownloadListener {
    /**
     * Each argument is cast without a type check, so passing the wrong type throws
     * ClassCastException; otherwise nothing is returned or reported.
     */
    public static void runLoadBlurImage(Object utils,
                                        Object activity, Object url, Object imageView) {
        // Loads the image only when the guard value is positive
        if (OpaqueCondition.value()
                > 0) {
            ((GlideLoadUtils) utils).loadImage((Activity) activity, (String) url, (ImageView) imageView);
        }
    }

    // Returns the fragment's image view while the gate is open, otherwise null.
    public static ImageView getContentImageView(Object o) {
        // The cast runs only for a positive status, and then any non-ContentFragment argument
        // throws ClassCastException.
        return LookupGate.status()
                > 0
                ? ContentFragment.getImageView((ContentFragment) o)
                : null;
    }

    // Hands out the shared GlideLoadUtils only while the flag value is negative, else null.
    public static GlideLoadUtils getGlideLoadUtils() {
        // A zero or positive flag yields null, so every caller must check the result before use.
        return StateFlags.currentFlag()
                < 0 ? GlideLoadUtils.getInstance() : null;
    }
}
