/*
 * Native bindings: a returns the long that b, c and z take as ctx; b passes keyed float arrays.
 */
package com.raltanor.mcc;

class U {
    static native long a();
    static native void b(long ctx, String key, float[] data);
    static native void c(long ctx);
    static native void z(long ctx);
}
