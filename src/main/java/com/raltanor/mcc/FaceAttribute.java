/*
 * Holds a native face attribute object created with no input. setImage hands it a face bitmap, and
 * the getters read back gender, beard, age, hair colour and race as integer codes. Nothing here
 * enforces that setImage is called before the getters. Each method throws IllegalStateException on
 * a zero handle, and destroy frees the object and zeroes the handle.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

public class FaceAttribute extends MCObject {

    public FaceAttribute() {
        this.nativeContext = init();
    }

    static native long init();
    static native int getGender(long native_context);
    static native int getBeard(long native_context);
    static native int getAge(long native_context);
    static native int getHairColor(long native_context);
    static native int getRace(long native_context);
    static native void setImage224(long native_context, Bitmap bitmap);
    static native void destroy(long native_context);

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            destroy(nativeContext);
        }
        nativeContext = 0;
    }

    /**
     * Returns the raw integer code from native code, and this code is not mapped to any meaning in
     * Java; the other getters below work the same way.
     */
    public int getGender() {
        if (nativeContext != 0) {
            return getGender(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public int getBeard() {
        if (nativeContext != 0) {
            return getBeard(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public int getAge() {
        if (nativeContext != 0) {
            return getAge(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public int getHairColor() {
        if (nativeContext != 0) {
            return getHairColor(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public int getRace() {
        if (nativeContext != 0) {
            return getRace(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public void setImage(Bitmap faceImage) {
        if (nativeContext != 0) {
            // No size or null check happens in Java, so the bitmap is handed over as is.
            setImage224(nativeContext, faceImage);
        } else {
            throw new IllegalStateException();
        }
    }
}
