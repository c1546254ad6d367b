package com.raltanor.renders.listeners;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

/**
 * A render step run on the render thread with its GL context and target (RenderThread.onRender).
 */
public interface OnRenderListener {
    void onRender(GLContext glContext, GLRenderTarget renderTarget);
}
