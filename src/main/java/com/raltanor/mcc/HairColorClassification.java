package com.raltanor.mcc;

import android.graphics.Bitmap;

/**
 * Java interface of HairColor classification.
 */

public class HairColorClassification {
    /**
     * No null check here. The bitmap goes straight to HCC.a.
     */
    public static int processImage(Bitmap image) {
        return HCC.a(image);
    }
}
