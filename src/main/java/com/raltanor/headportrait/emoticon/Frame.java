package com.raltanor.headportrait.emoticon;

import android.graphics.Bitmap;

/**
 * One frame of an emoticon the older player shows: its bitmap and how long it shows, in the
 * engine's hundredths of a second.
 */
public class Frame {
    private Bitmap bitmap;
    private int delay;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
