/*
 * Decodes a WebP stream into frames by calling the native webpdecoder with ARGB_8888 and a target
 * size, then pairing each returned bitmap with its delay.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

public class Webp {
    public static class Frame {
        public Bitmap image;
        public int duration;
    }


    /**
     * Returns null when the native call returns null. Otherwise ret[0] holds bitmaps and ret[1]
     * delays, matched by index, so delays must be at least as long as bitmaps.
     */
    public static Frame[] decode_webp(InputStream data, int target_size) {
        Object[] ret = com.raltanor.mcc.webpdecoder.a(data, Bitmap.Config.ARGB_8888, target_size);
        if (ret == null) {
            return null;
        }

        Bitmap[] bitmaps = (Bitmap[]) ret[0];
        int[] delays = (int[]) ret[1];
        Frame[] result = new Frame[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            result[i] = new Frame();
            result[i].image = bitmaps[i];
            result[i].duration = delays[i];
        }
        return result;
    }
}
