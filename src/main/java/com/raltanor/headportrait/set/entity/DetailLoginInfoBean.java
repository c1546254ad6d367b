/*
 * Adds in-memory normal and large avatar bitmaps to the login profile inherited from
 * LoginInfoBean.
 */
package com.raltanor.headportrait.set.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DetailLoginInfoBean extends LoginInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both bitmaps are transient, so Java serialization skips them; LoginInfoBean is not
     * Serializable, so its part is rebuilt by its no-arg constructor.
     */
    public transient Bitmap UserIconBitmap;
    public transient Bitmap UserIconBitmap_Big;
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
