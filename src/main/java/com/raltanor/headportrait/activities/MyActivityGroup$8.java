/*
 * Render-thread task that clears everything held by the activity's render manager, and does
 * nothing when that manager is null.
 */
package com.raltanor.headportrait.activities;

import com.raltanor.renders.listeners.OnRTListener;

class MyActivityGroup$8
implements OnRTListener {
    MyActivityGroup activity;

    MyActivityGroup$8() {
    }

    @Override
    public void onRenderThread() {
        if (this.activity.renderManager != null) {
            this.activity.renderManager.clearAll();
        }
    }
}
