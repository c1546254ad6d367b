/*
 * Native decoder behind Webp.decode_webp, returning bitmaps and delays.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

class webpdecoder {
    static native Object[] a(InputStream stream, Bitmap.Config config, int target_size);
}
