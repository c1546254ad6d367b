package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ui.home.HomeClickDispatcher;

/**
 * Click listener bound to one EmoticonScrollingFragment; each click is passed on to
 * HomeClickDispatcher.
 */
public final class ScrollingFragmentClickListener4 implements View.OnClickListener {

    /**
     * Set once in the constructor, so the fragment stays reachable for as long as this listener
     * is.
     */
    public final EmoticonScrollingFragment scrollingFragment;

    public ScrollingFragmentClickListener4(EmoticonScrollingFragment emoticonScrollingFragment) {
        this.scrollingFragment = emoticonScrollingFragment;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click, with the target resolved from this listener, to the home screen's handler.
        HomeClickDispatcher.dispatchClick(ClickListenerTargets.resolveTarget(this),
                view);
    }
}
