package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.app.Activity;
import com.raltanor.headportrait.cache.view.ImageDownloader;

class ContentFragmentImageListener implements ImageDownloader.OnImageDownloadListener {

    // Returns the fragment's activity while the guard value is negative, otherwise null.
    public static Activity getActivity(final Object obj) {
        // The cast runs only on the negative branch; obj must then be a non-null ContentFragment.
        return FlagResolver.resolve() < 0 ?
                ((ContentFragment) obj).activity
                : null;
    }
}
