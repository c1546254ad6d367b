/*
 * Declares static native methods that take a long handle; Head stores the value from a and passes
 * it to the others.
 */
package com.raltanor.mcc;

class HeadNativeBridge {
    static native long a();
    static native void b(long context, String attachmentId, long attachmentContext);
    static native void c(long context);
    static native void d(long context, String nodeId, float[] matrix);
    static native void e(long context);
    static native void f(long maskContext, long tintContext);
    static native void z(long context);
}
