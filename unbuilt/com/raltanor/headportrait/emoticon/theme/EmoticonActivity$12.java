/*
 * Render listener that runs after each frame. It tells the render manager the render is complete
 * when one exists, then posts a content-list refresh to the UI thread.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.changebody.operators.OnRenderListener;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

class EmoticonActivity$12 extends OnRenderListener {

    EmoticonActivity activity;

    public boolean onRender(GLContext glcontext, GLRenderTarget glrendertarget) {
        if (activity.renderManager != null) {
            activity.renderManager.onRenderComplete();
        }
        activity.runOnUiThread(new EmoticonActivity$12$1(this));
        return false;
    }
}
