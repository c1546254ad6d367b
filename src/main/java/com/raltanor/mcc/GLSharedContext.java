/*
 * Wraps a handle that H.a derives from a live GLContext's handle. apply returns H.b's boolean, and
 * destroy releases the handle through H.z.
 */
package com.raltanor.mcc;

/**
 * Java interface of GLSharedContext.
 */

public class GLSharedContext extends MCObject {
    public GLSharedContext(GLContext context) {
        // Unlike GLRenderTarget, this rejects a destroyed context before it reaches native code.
        if (context.nativeContext == 0) {
            throw new IllegalStateException();
        }
        nativeContext = H.a(context.nativeContext);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            H.z(nativeContext);
        }
        nativeContext = 0;
    }

    public boolean apply() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        return H.b(nativeContext);
    }
}
