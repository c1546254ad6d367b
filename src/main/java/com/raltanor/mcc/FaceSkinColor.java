/*
 * Returns a skin colour value from native code for an image and its points, after rejecting either
 * argument if it is null.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

public class FaceSkinColor {
    public static int getFaceSkinColor(Bitmap image, int[] pointsIn) {
        if (image == null || pointsIn == null) {
            throw new IllegalArgumentException();
        }
        return faceSkinColor(image, pointsIn);
    }

    static native int faceSkinColor(Bitmap image, int[] pointsIn);

}
