/*
 * Render callback queued by the face-edit click. On the render side it releases the surface with
 * id "CACHE_SURFACE_ID", then posts EmoticonActivity$6$2$1 to the UI thread to hide loading and
 * open the dressing screen.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.changebody.operators.OnRenderListener;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

class EmoticonActivity$6$2 extends OnRenderListener {
    final EmoticonActivity$6 clickListener;

    EmoticonActivity$6$2(EmoticonActivity$6 emoticonActivity$6) {
        this.clickListener = emoticonActivity$6;
    }

    @Override
    public boolean onRender(GLContext gLContext, GLRenderTarget gLRenderTarget) {
        this.clickListener.activity.renderThread.releaseSurface("CACHE_SURFACE_ID");
        this.clickListener.activity.runOnUiThread(new EmoticonActivity$6$2$1(this));
        return false;
    }
}
