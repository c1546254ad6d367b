package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import com.raltanor.headportrait.cache.view.ImageDownloader;

/**
 * Image download callback tied to the one ContentFragment given at construction.
 */
class ContentFragmentImageListener implements ImageDownloader.OnImageDownloadListener {
    final ContentFragment fragment;

    ContentFragmentImageListener(ContentFragment contentFragment) {
        fragment = contentFragment;
    }
}
