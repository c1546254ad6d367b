/*
 * Returns a beard style code for a face image and its points by handing all four arguments
 * straight to BitmapNativeBridge.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

public class BeardProc {
    public static int GetBeardStyle(Bitmap image, int[] points, int mode,boolean isPinterest) {
        return BitmapNativeBridge.a(image, points, mode, isPinterest);
    }
}
