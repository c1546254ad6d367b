package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

/**
 * Click listener tied to the one ContentFragment passed at construction.
 */
class ContentFragmentClickListener implements View.OnClickListener {
    final ContentFragment contentFragment;

    ContentFragmentClickListener(ContentFragment fragment) {
        contentFragment = fragment;
    }
}
