/*
 * Single native mapping an InputStream and a Bitmap.Config to an Object array.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * GIF native's interface
 */
class Q {
    static native Object[] a(InputStream stream, Bitmap.Config config);
}
