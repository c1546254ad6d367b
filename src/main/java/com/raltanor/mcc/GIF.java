/*
 * Decodes a GIF stream through native code into frames, each pairing an ARGB_8888 bitmap with its
 * duration.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

public class GIF {

    public static class Frame {
        public Bitmap image;
        public int duration;
    }

    public static Frame[] decodeGIF(InputStream is) {
        // The native result holds a Bitmap array at index 0 and a matching int array of durations
        // at index 1.
        Object[] origin = StreamDecodeNativeBridge.a(is, Bitmap.Config.ARGB_8888);
        if (origin == null) {
            // A null native result becomes null here rather than an empty array, so callers must
            // check for it.
            return null;
        }

        Bitmap[] images = (Bitmap[]) origin[0];
        int[] duration = (int[]) origin[1];
        Frame[] frames = new Frame[images.length];
        for (int i = 0; i < images.length; ++i) {
            Frame f = new Frame();
            frames[i] = f;
            f.image = images[i];
            // The durations array must be at least as long as the image array, since it is read
            // with the same index.
            f.duration = duration[i];
        }
        return frames;
    }
}
