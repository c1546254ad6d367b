/*
 * Declares three native byte routines: array to array, stream to array, and stream to stream.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

class B {
    static native byte[] c(byte[] data);
    static native byte[] b(InputStream input);
    static native void a(InputStream input, OutputStream output);
}
