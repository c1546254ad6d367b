/*
 * Declares two native routines that return bytes: one takes a byte array and the other reads an
 * input stream.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class ByteCodecNative {
    static native byte[] b(byte[] data);
    static native byte[] a(InputStream is);
}
