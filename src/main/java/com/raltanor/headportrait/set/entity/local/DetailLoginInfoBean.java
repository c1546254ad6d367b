/*
 * Adds small and big avatar bitmaps to UserInfoBean through plain getters and setters. Both
 * bitmaps are transient and UserInfoBean is not Serializable, so Java serialization stores neither
 * bitmaps nor profile fields, and a deserialized copy has default values.
 */
package com.raltanor.headportrait.set.entity.local;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DetailLoginInfoBean extends UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public transient Bitmap UserIconBitmap_Big;
    public transient Bitmap UserIconBitmap;

    public Bitmap getUserIconBitmap() {
        return UserIconBitmap;
    }

    public Bitmap getUserIconBitmapBig() {
        return UserIconBitmap_Big;
    }

    public void setUserIconBitmap(Bitmap userIconBitmap) {
        UserIconBitmap = userIconBitmap;
    }

    public void setUserIconBitmapBig(Bitmap userIconBitmap) {
        UserIconBitmap_Big = userIconBitmap;
    }
}
