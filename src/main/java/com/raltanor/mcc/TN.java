package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Native entry points of the newer hair list and hair signature (library mcc, not in the tree).
 * a and c load a list or a signature from a stream, e computes a signature from a picture, b
 * matches them, z and d free them.
 */
class TN {
    static native long a(InputStream in);

    static native String[] b(long list, long signature, boolean male, int version, int gender, int ages);

    static native long c(InputStream in);

    static native void d(long signature);

    static native long e(Bitmap clipImage, int skinY, int skinCr, OutputStream out);

    static native void z(long list);
}
