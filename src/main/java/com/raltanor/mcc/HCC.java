package com.raltanor.mcc;

import android.graphics.Bitmap;

/**
 * Java interface of hair color native classifier
 */

class HCC {
    /**
     * Returns the native classifier's int result for the hair bitmap. HairColorClassification
     * wraps it.
     */
    static native int a(Bitmap hair);
}
