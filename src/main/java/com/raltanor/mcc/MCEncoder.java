/*
 * Three public encode overloads, each a one-line pass-through to B: stream to stream, stream to
 * bytes, or bytes to bytes.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

public class MCEncoder {

    public static void encode(InputStream data, OutputStream output) {
        B.a(data, output);
    }

    public static byte[] encode(InputStream data) {
        return B.b(data);
    }

    public static byte[] encode(byte[] data) {
        return B.c(data);
    }
}
