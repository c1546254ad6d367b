/*
 * Declares native entry points whose long result from a is the token passed to b, c and z.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class A {
    static native long a(InputStream input);
    static native int b(long token, byte[] buffer, int offset, int length);
    static native int c(long token);
    static native void z(long token);
}
