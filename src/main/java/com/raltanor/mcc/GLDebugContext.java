/*
 * Provides debug hooks into native GL code. register passes the native handles of a context, a
 * render target and a surface, while init, step and test are direct native calls.
 */
package com.raltanor.mcc;

import android.view.Surface;

public class GLDebugContext {
    // Debug only APIs
    public static void register(GLContext context, GLRenderTarget renderTarget, GLSurface renderSurface) {
        // Each argument must be non-null, since its handle field is read directly.
        registerImpl(context.nativeContext, renderTarget.nativeContext, renderSurface.nativeContext);
    }

    private static native void registerImpl(long pContext, long pRenderTarget, long pRenderSurface);

    // Debug only
    public static native void init(Surface surface, int width, int height);

    // Debug only
    public static native void step();

    public static native void test();
}
