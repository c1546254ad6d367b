/*
 * The single native that ImageFilter calls, always passing ARGB_8888 as config.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

/**
 * Native method of ImageFilter.
 */

class IF {
    static native Object a(Bitmap imageBitmap, Bitmap[] overlays, int widthHint, int heightHint, Bitmap.Config config);
}
