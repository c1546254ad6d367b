/*
 * Declares four static native methods; Tint stores the long from a and passes it to the others.
 */
package com.raltanor.mcc;

class TintNativeBridge {
    static native long a();
    static native void b(long context, String attachId, float[] tint);
    static native void c(long context);
    static native void z(long context);
}
