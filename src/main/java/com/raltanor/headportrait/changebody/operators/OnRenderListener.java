package com.raltanor.headportrait.changebody.operators;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

/**
 * Work for RenderThread: onRender runs on that thread and returns true when the surfaces must be
 * drawn again. The other steps do nothing unless a listener needs them.
 */
public abstract class OnRenderListener {
    /** Before onRender, with the surface key, or null for a queued task. */
    public void onPrepare(String key) {
    }

    public abstract boolean onRender(GLContext glContext, GLRenderTarget renderTarget);

    /** A surface's frame was drawn; delay is the time in ms to the next frame. */
    public void onFrameRendered(GLRenderTarget renderTarget, int frameIndex, int delay) {
    }

    /** The thread has stopped and released its GL objects. */
    public void onFinished() {
    }
}
