/*
 * Loads a native hair list from a stream and matches hair names against a clipped face image. That
 * image comes from the static getClipImage224, which needs no instance and fixes ARGB_8888.
 * getHairs throws IllegalStateException on a zero handle, and destroy frees and zeroes the handle.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

public class HairMatcher extends MCObject {

    public HairMatcher(InputStream is) {
        nativeContext = load_hair_list_dat(is);
    }

    public static Object getClipImage224(Bitmap image, int[] landmarks) {
        return clip_image224(image, landmarks, Bitmap.Config.ARGB_8888);
    }

    public String[] getHairs(Bitmap clipImage224, boolean bFemale, int nSkinY) {
        if (nativeContext != 0) {
            // The result is the array of names returned by native code for the clipped image, the
            // female flag and nSkinY. The image is not null-checked here.
            return get_match_hair_list(nativeContext, clipImage224, bFemale, nSkinY);
        } else {
            throw new IllegalStateException();
        }
    }

    static native long load_hair_list_dat(InputStream is);

    static native Object clip_image224(Bitmap image, int[] landmarks, Bitmap.Config config);

    static native String[] get_match_hair_list(long HairMatcher, Bitmap clipImage224, boolean bFemale, int nSkinY);

    static native void destroy(long HairMatcher);

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            destroy(nativeContext);
        }
        nativeContext = 0;
    }

}
