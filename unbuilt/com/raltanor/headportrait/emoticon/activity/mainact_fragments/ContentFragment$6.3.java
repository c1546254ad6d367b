package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils;

class ContentFragment$6 implements ImageDownloader.OnImageDownloadListener {

    // Hands out the shared GlideLoadUtils only while the flag value is negative, else null.
    public static GlideLoadUtils getGlideLoadUtils() {
        // A zero or positive flag yields null, so every caller must check the result before use.
        return StateFlags.currentFlag()
                < 0 ? GlideLoadUtils.getInstance() : null;
    }
}
