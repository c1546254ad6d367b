/*
 * Holds one detection's clipped image, landmark arrays and three key points.
 */
package com.raltanor.facepp;

import android.graphics.Bitmap;

public class FaceResult {
    public Bitmap image;

    public int[] landmarks39;
    public int[] landmarks68;

    public float[] keyPoints;
}
