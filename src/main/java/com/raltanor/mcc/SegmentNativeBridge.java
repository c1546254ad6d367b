/*
 * Declares three static native methods, two of which take long handles.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class SegmentNativeBridge {
    static native long a(InputStream in);
    static native int[] b(long bs, long ss, boolean swap, int inWidth, int inHeight);
    static native void z(long bs);
}
