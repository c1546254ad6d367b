package com.raltanor.renders.listeners;

/**
 * Work handed to the render thread (RenderThread.onRT, initRender, reDraw); runs there.
 */
public interface OnRTListener {
    void onRenderThread();
}
