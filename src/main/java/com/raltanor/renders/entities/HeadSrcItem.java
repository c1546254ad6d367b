/*
 * Plain holder for a source bitmap, face width and height, and mouth y position.
 */
package com.raltanor.renders.entities;

import android.graphics.Bitmap;

public class HeadSrcItem {
    public Bitmap srcBitmap;
    public int faceW;
    public int faceH;
    public float mouthY;
}
