/*
 * Single native: a Bitmap, an int array, an id and a flag in, an int out.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

class P {
    static native int a(Bitmap image, int[] lmks, int path_id, boolean look_ahead);
}
