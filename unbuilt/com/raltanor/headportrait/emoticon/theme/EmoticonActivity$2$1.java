/*
 * Cleanup that runs once the render thread has stopped after the album choice. It removes the
 * cached surface if a render thread is still referenced, releases the render manager and sets the
 * field to null.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.changebody.operators.OnRenderListener;

class EmoticonActivity$2$1 extends OnRenderListener {

    final EmoticonActivity$2 parentListener;

    EmoticonActivity$2$1(EmoticonActivity$2 emoticonactivity_2) {
        parentListener = emoticonactivity_2;
    }

    public void onFinished() {
        if (parentListener.activity.renderThread != null) {
            parentListener.activity.renderThread.removeSurface("CACHE_SURFACE_ID");
        }
        if (parentListener.activity.renderManager != null) {
            parentListener.activity.renderManager.release();
        }
        parentListener.activity.renderManager = null;
    }
}
