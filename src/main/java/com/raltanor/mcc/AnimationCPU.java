/*
 * Wraps a native animation object whose handle is created from an input stream and kept in
 * nativeContext. Tints and head objects are linked into it, and it is then rendered one frame at a
 * time or written whole as a GIF. Each instance method checks that the handle is nonzero and
 * otherwise throws IllegalStateException, so any call after destroy fails before reaching native
 * code. destroy frees the native object and zeroes the handle, so later destroy calls do nothing.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.io.OutputStream;

public class AnimationCPU extends MCObject{

    public AnimationCPU(InputStream is, boolean faceMake) {
        // The handle returned by init is stored as is. A zero result is not rejected here; it only
        // shows up later as IllegalStateException from the other methods.
        nativeContext = init(is, faceMake);
    }

    /**
     * 连接TINT
     */
    public void setTint(Tint t) {
        // Both handles must be live, so a destroyed Tint is refused just as a destroyed animation
        // is.
        if (nativeContext != 0 && t.nativeContext != 0) {
            linkTints(nativeContext, t.nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * 连接HEAD
     */
    public void linkHead(String key, HeadCPU head) {
        if(nativeContext != 0) {
            // Only this object's handle is checked here. The head's handle is handed to native
            // code unchecked.
            linkHead(nativeContext, key, head.nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public Object draw(int frame, float[] rect, float[] Matrix) {
        if(nativeContext != 0) {
            // The output config is fixed to ARGB_8888, and callers cannot choose another.
            return draw(nativeContext, frame, rect, Matrix, Bitmap.Config.ARGB_8888);
        } else {
            throw new IllegalStateException();
        }
    }

    public String[] getHeads() {
        if(nativeContext != 0) {
            return getHeads(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public String[] getFrameHeads(int frames) {
        if(nativeContext != 0) {
            return getFrameHeads(nativeContext, frames);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * 输出Gif
     */
    public boolean toGIF(float[] Matrix, float[] rect, OutputStream os, boolean reverse, Bitmap backgroundImage, boolean backgroundColor) {
        if(nativeContext != 0) {
            return toGIF(nativeContext, Matrix, rect, os, reverse, backgroundImage, backgroundColor);
        } else {
            throw new IllegalStateException();
        }
    }

    static native long init(InputStream is, boolean faceMake);
    static native void destroy(long nativeContext);

    static native void linkTints(long animation, long tint);
    static native void linkHead(long animation, String head, long headCPU);

    static native Object draw(long animation, int frame, float[] rect, float[] Matrix, Bitmap.Config config);
    static native boolean toGIF(long animation, float[] Matrix, float[] rect, OutputStream os, boolean reverse,  Bitmap backgroundImage, boolean backgroundColor);

    static native String[] getHeads(long animationCPU);
    static native String[] getFrameHeads(long animationCPU, int frames);

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            destroy(nativeContext);
        }
        // Zeroing after the free turns a second destroy call into a no-op.
        nativeContext = 0;
    }

}
