/*
 * Natives behind GLRenderTarget: it calls a to create, c and d for the maximum width and height, e
 * and f for the current size, g to resize, b for a Bitmap and z to release.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Native methods of GLRenderTarget
 */
class I 
{
    static native long a(long context);

    static native Bitmap b(long target, Bitmap.Config config);

    static native void bitmapToPNGStream(Bitmap bitmap, OutputStream output);

    static native int c(long target);

    static native int d(long target);

    static native int e(long target);

    static native int f(long target);

    static native void g(long target, int width, int height);

    static native void z(long target);
}
