package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Java interface of GLRenderTarget.
 */
public class GLRenderTarget extends MCObject {

    /**
     * Static, so it needs no live handle and still runs after destroy.
     */
    public static void bitmapToPNGStream(Bitmap bitmap, OutputStream output) {
        I.bitmapToPNGStream(bitmap, output);
    }

    public GLRenderTarget(GLContext context) {
        // Reads the context's handle without a zero check, so a destroyed GLContext passes 0 to
        // I.a.
        nativeContext = I.a(context.nativeContext);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            I.z(nativeContext);
        }
        // Zeroing after release turns a second destroy into a no-op and makes later calls throw.
        nativeContext = 0;
    }

    public int getWidth() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        return I.e(nativeContext);
    }

    public int getHeight() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        return I.f(nativeContext);
    }

    public int getMaxWidth() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        return I.c(nativeContext);
    }

    public int getMaxHeight() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        return I.d(nativeContext);
    }

    public void resize(int width, int height) {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        I.g(nativeContext, width, height);
    }

    public Bitmap getBitmap() {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        }
        // Always requests ARGB_8888 output.
        return I.b(nativeContext, Bitmap.Config.ARGB_8888);
    }

}
