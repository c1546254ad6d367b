package com.raltanor.headportrait.activities;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renders.listeners.OnRTListener;

class MyActivityGroup$12
implements OnRTListener {
    MyActivityGroup activity;

    MyActivityGroup$12() {
    }

    /**
     * Runs on the render thread: the head orders that name the removed head are dropped before
     * the heads are removed.
     */
    @Override
    public void onRenderThread() {
        HeadManager.getInstance().removeOtherOrders(MyActivityGroup.removedHeadId, 0);
        this.activity.renderManager.removeAllHeads();
    }
}
