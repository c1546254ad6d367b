/*
 * Forwards a stream or a byte array to ByteCodecNative and returns the bytes it gives back.
 */
package com.raltanor.mcc;

import java.io.InputStream;

/**
 * 解码
 */
public class MCDecoder {

    public static byte[] decode(InputStream in) {
        return ByteCodecNative.a(in);
    }

    public static byte[] decode(byte[] in) {
        return ByteCodecNative.b(in);
    }
}
