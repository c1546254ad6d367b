/*
 * Click listener that holds a fragment and, on each click, passes the clicked view to the target
 * ListenerBridge resolves from this listener.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ClickDispatcher;
import com.raltanor.headportrait.emoticon.activity.ui.home.ListenerBridge;

/**
 * Declared final, so no subclass can override the click forwarding.
 */
public final class EmoticonScrollingClickListener2 implements View.OnClickListener {

    /**
     * Public and final, so it is assigned once, in the constructor.
     */
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingClickListener2(EmoticonScrollingFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Resolves the click target from this listener and hands it the clicked view.
        ClickDispatcher.dispatchClick(ListenerBridge.resolveTarget(this),
                view);
    }
}
