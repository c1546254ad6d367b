package com.raltanor.cartoonme;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * The frames the CartoonMe library renders from one emoticon's data (CartoonMe.create): each
 * frame's bitmap and delay, and the whole as a GIF.
 */
public class CartoonAnimation {
    native void load(byte[] data, Vector heads, int size);

    public native int getFrameCount();

    public native Bitmap getFrameBitmap(int frame, int layer);

    public native int getFrameDelay(int frame);

    public native byte[] encodeGif(int loops, int quality, int size, int flags);

    public native void release();
}
