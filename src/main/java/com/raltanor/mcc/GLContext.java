/*
 * Holds a native handle from G.a(); destroy hands a nonzero handle to G.z, then zeroes it.
 */
package com.raltanor.mcc;

/**
 * Java interface of GLContext.
 */
public class GLContext extends MCObject
{
    public GLContext() {
        nativeContext = G.a();
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            G.z(nativeContext);
        }
        nativeContext = 0;
    }
}
