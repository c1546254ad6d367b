/*
 * Forwards each click to a target that ListenerAccessor resolves from this listener, passing the
 * clicked view to ClickDispatcher.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ui.home.ClickDispatcher;
import com.raltanor.headportrait.emoticon.activity.ui.home.ListenerAccessor;

public final class MineFragmentClickListener3 implements View.OnClickListener {
    /**
     * Set once in the constructor and public, so code holding this listener can reach the fragment
     * it was created for.
     */
    public final MineFragment mineFragment;

    public MineFragmentClickListener3(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        // Resolves the target for this listener and hands it the clicked view.
        ClickDispatcher.dispatch(ListenerAccessor.resolve(this),
                view);
    }
}
