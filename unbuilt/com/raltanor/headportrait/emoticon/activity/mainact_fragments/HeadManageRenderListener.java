/*
 * Adapts a HeadManageFragment to the OnRTListener callback: each onRenderThread call resolves this
 * listener through RenderListenerBridge and passes the result to
 * HomeRenderHooks.onHeadManageRender.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.RenderListenerBridge;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeRenderHooks;
import com.raltanor.renders.listeners.OnRTListener;

public final class HeadManageRenderListener
implements OnRTListener {
    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    public final HeadManageFragment fragment;

    public HeadManageRenderListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onRenderThread() {
        // Hands the render-thread callback on to the home screen hooks.
        HomeRenderHooks.onHeadManageRender(RenderListenerBridge.resolve(this));
    }
}
