package com.raltanor.mcc;

/**
 * Head Model Native interfaces
 */
class L 
{
    /**
     * @return Native head model instance.
     */
    static native long a();

    /**
     * Set attachment
     */
    static native void b(long context, String nodeName, long attachmentContext);

    /**
     * c clears attachments, d sets a node matrix of nine floats, e resets transforms, f applies a
     * tint, z releases. All take the handle from a.
     */
    static native void c(long context);

    static native void d(long context, String nodeName, float[] matrix);

    static native void e(long context);

    static native void f(long context, long tintContext);

    static native void z(long context);
}
