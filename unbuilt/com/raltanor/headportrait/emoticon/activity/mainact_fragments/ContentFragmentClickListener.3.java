package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

class ContentFragmentClickListener
        implements View.OnClickListener {

    final ContentFragment contentFragment;

    // Returns the fragment held by the given listener, or null when the flag check fails.
    static public ContentFragment getOuterFragment(Object o){
        // The cast runs only for a positive flag; then a non-listener throws ClassCastException,
        // null throws NullPointerException.
        return AccessFlags.current()
                > 0 ? ((ContentFragmentClickListener) o).contentFragment : null;
    }
}
