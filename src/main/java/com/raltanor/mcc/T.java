/*
 * Native bindings: a and z pair as in S, and b takes two long values plus animation and index
 * arguments and returns an int array.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class T {
    static native long a(InputStream stream);

    static native void z(long offset);

    static native int[] b(long buffer, long offset, boolean hasAnimation, int autoIndex, int color_index);
}
