/*
 * Forwards each click from the home history adapter's item list to a static dispatcher, along with
 * a target looked up from this listener.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.HomeHistoryAdapter;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeListenerAccessor;

public final class ScrollingFragmentItemClickListener implements HomeHistoryAdapter.OnItemClickListener {
    /**
     * Set once by the constructor and final, so the listener stays bound to one fragment.
     */
    public final EmoticonScrollingFragmentNew fragment;

    public ScrollingFragmentItemClickListener(EmoticonScrollingFragmentNew fragment) {
        this.fragment = fragment;
    }

    // Passes the clicked item on, together with the target resolved from this listener.
    @Override
    public final void onItemClick(String it) {
        // The lookup receives the listener itself, not the fragment field.
        ScrollingFragmentDispatcher.dispatchItemClick(HomeListenerAccessor.resolveTarget(this),
            it);
    }
}
