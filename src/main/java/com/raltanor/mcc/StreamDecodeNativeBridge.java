/*
 * Declares one static native method taking a stream and bitmap config, returning Object[].
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

class StreamDecodeNativeBridge {
    static native Object[] a(InputStream in, Bitmap.Config config);
}
