package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialsActions;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeClickDispatcher;

/**
 * Click listener tied to one MineFragment; it only forwards clicks.
 */
public final class MineFragmentClickListener5 implements View.OnClickListener {

    /**
     * Public and set once at construction, so code receiving this listener can reach its fragment.
     */
    public final MineFragment fragment;

    public MineFragmentClickListener5(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Resolves the click target from this listener and hands the click to the home dispatcher.
        HomeClickDispatcher.dispatch(SocialsActions.resolveTarget(this), v);
    }
}
