/*
 * Declares one static native method over a bitmap and an int array.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

class BitmapNativeBridge {
    static native int a(Bitmap bm, int[] ops, int count, boolean restore);
}
