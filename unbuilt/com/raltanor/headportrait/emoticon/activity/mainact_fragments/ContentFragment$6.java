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
}
