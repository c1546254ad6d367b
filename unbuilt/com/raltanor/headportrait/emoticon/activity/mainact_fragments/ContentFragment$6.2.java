package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.widget.ImageView;
import com.raltanor.headportrait.cache.view.ImageDownloader;

class ContentFragment$6 implements ImageDownloader.OnImageDownloadListener {

    // Returns the fragment's image view while the gate is open, otherwise null.
    public static ImageView getContentImageView(Object o) {
        // The cast runs only for a positive status, and then any non-ContentFragment argument
        // throws ClassCastException.
        return LookupGate.status()
                > 0
                ? ContentFragment.getImageView((ContentFragment) o)
                : null;
    }
}
