/*
 * Seven static natives. Five take a Bitmap, and the three returning Object also take a
 * Bitmap.Config. The two faceCooAdaptive ones map landmark int arrays to new int arrays, and a and
 * b write to OutputStreams.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

class N {
    static native Object eyeEnlargement(Bitmap image, int[] lmks, int eSize, Bitmap.Config config);

    static native int[] faceCooAdaptive(int[] lmks, int width, int height);

    static native Object portraitBeauty(Bitmap image, float smoothness, float whiteness, Bitmap.Config config);

    static native int[] faceCooAdaptiveWithAge(int[] lmks, int age);

    static native Object smallImagePreProc(Bitmap image, int[] lmks, int[] rect, Bitmap.Config config);

    static native long[] a(Bitmap image,int[] lmks_eyel, int[] lmks_eyer,
                                   int[] lmks_faceshape, int[] tstamp, OutputStream eye_stream, OutputStream faceshape_stream);

    static native long b(Bitmap image, int beautylevel,
                                    int whitenlevel, OutputStream stream_out);
}
