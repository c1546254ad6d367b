/*
 * Declares static native entry points with no Java bodies. They take Android bitmaps, int arrays
 * and output streams, and return plain Object, long or int values whose meaning is set on the
 * native side.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

class BeautyNativeBridge {
    static native Object eyeEnlargement(Bitmap bm, int[] leftEye, int rightEye, Bitmap.Config config);

    static native Object portraitBeauty(Bitmap bm, float alpharate, float betarate, Bitmap.Config config);

    static native long b(Bitmap bitmap, int quality, int method, OutputStream out);

    static native int[] faceCooAdaptive(int[] faceinfo, int width, int height);

    static native int[] faceCooAdaptiveWithAge(int[] faceInfo, int age);

    static native Object smallImagePreProc(Bitmap bm, int[] leftEye, int[] rightEye, Bitmap.Config config);

    static native long[] a(Bitmap bm, int[] leftEye, int[] rightEye, int[] lips, int[] age, OutputStream out1, OutputStream out2);
}
