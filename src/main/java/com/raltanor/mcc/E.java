/*
 * Declares two native routines that return byte arrays, one from an array and one from a stream.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class E {
    static native byte[] b(byte[] buffer);

    static native byte[] a(InputStream input);
}
