package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ActivityClickDispatcher;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialsActsAccessor;

/**
 * Click listener bound to one MineFragment; the fragment reference is fixed at construction and
 * never reassigned.
 */
public final class MineFragmentClickListener9 implements View.OnClickListener {

    public final MineFragment fragment;

    /**
     * A null fragment is stored as given; nothing here checks it.
     */
    public MineFragmentClickListener9(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click on to the dispatcher, together with the target resolved from this listener.
        ActivityClickDispatcher.dispatchClick(SocialsActsAccessor.targetOf(this),
                view);
    }
}
