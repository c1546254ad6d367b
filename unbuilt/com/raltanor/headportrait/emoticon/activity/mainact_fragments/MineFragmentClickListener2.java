/*
 * Forwards each click to SocialsClickDispatcher, passing along this listener wrapped by
 * HomeListenerAdapter.adapt and the clicked view.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialsClickDispatcher;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeListenerAdapter;

public final class MineFragmentClickListener2 implements View.OnClickListener {
    /**
     * Fragment given at construction; final, so it cannot be reassigned.
     */
    public final MineFragment mineFragment;

    public MineFragmentClickListener2(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    /**
     * Reads no fields itself, so what a click does depends on the dispatcher.
     */
    @Override
    public final void onClick(View view) {
        // Hands this listener and the clicked view on to the shared click handling.
        SocialsClickDispatcher.dispatch(HomeListenerAdapter.adapt(this),
                view);
    }
}
