/*
 * GLSharedContext's natives: a creates from a context handle, b applies, z releases.
 */
package com.raltanor.mcc;

/**
 * GLSharedContext native functions.
 */

class H {
    static native long a(long context);

    static native boolean b(long sharedContext);

    static native void z(long sharedContext);
}
