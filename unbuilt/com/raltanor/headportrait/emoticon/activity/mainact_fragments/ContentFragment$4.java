package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

class ContentFragment$4 implements View.OnClickListener {
    /**
     * Enclosing fragment, kept reachable for as long as this listener is.
     */
    final ContentFragment this$0;

    ContentFragment$4(ContentFragment fragment) {
        this$0 = fragment;
    }
}
