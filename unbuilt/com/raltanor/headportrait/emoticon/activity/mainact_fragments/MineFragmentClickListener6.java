/*
 * Click listener that holds a MineFragment; each click passes the view, with a target resolved
 * from this listener, to ClickDispatcher.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.socialsacts.ClickTargetResolver;
import com.raltanor.headportrait.emoticon.activity.ui.home.ClickDispatcher;

public final class MineFragmentClickListener6 implements View.OnClickListener {

    public final MineFragment mineFragment;

    public MineFragmentClickListener6(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        // The resolver gets the listener itself, not the view, so the target comes from this
        // instance while the clicked view is passed on as is.
        ClickDispatcher.dispatch(ClickTargetResolver.resolve(this),
                view);
    }
}
