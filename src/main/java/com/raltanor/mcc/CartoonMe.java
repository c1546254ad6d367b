/*
 * Provides static entry points for face image processing that forward to native bridges, most with
 * ARGB_8888 fixed as the output config. Several of them check their arguments first and throw
 * IllegalArgumentException on null or negative input. processImage and the hair signature methods
 * turn raw native handles into wrapper objects. The caller then holds those native handles through
 * the wrappers and frees them with destroy.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class CartoonMe {

    public static Object eyeEnlargement(Bitmap image, int[] landmarks, int type) {
        return BeautyNativeBridge.eyeEnlargement(image, landmarks, type, Bitmap.Config.ARGB_8888);
    }

    public static int[] faceCooAdaptive(int[] faceCoo, int leftPerson, int rightPerson) {
        return BeautyNativeBridge.faceCooAdaptive(faceCoo, leftPerson, rightPerson);
    }

    public static int[] faceCooAdaptiveWithAge(int[] faceCoo, int leftPerson) {
        return BeautyNativeBridge.faceCooAdaptiveWithAge(faceCoo, leftPerson);
    }

    public static Object portraitBeauty(Bitmap image, float albedo_whiten, float fRatioWhiten) {
        // Whitening amounts may be zero or more: 0.0f passes, and any negative value is rejected.
        if (image == null || albedo_whiten < 0.0f || fRatioWhiten < 0.0f) {
            throw new IllegalArgumentException();
        }
        return BeautyNativeBridge.portraitBeauty(image, albedo_whiten, fRatioWhiten, Bitmap.Config.ARGB_8888);
    }

    public static HairSig getHairSig(Bitmap clipImage224, int nSkinY, int nSkinCr, final OutputStream stream) {
        if (clipImage224 == null || stream == null) {
            throw new IllegalArgumentException();
        }
        HairSig hs = new HairSig();
        // The package-private constructor makes an empty HairSig, and the native result becomes
        // its handle. A zero result is not checked here, so HairList.getHairs would then throw
        // IllegalStateException.
        hs.nativeContext = BeautyNativeBridge.b(clipImage224, nSkinY, nSkinCr, stream);
        return hs;
    }

    public static HairSigNew getHairSigNew(Bitmap clipImage224, int nSkinY, int nSkinCr, final OutputStream stream) {
        // Follows the same shape as getHairSig, but the handle comes from TN.e and is stored in a
        // HairSigNew.
        HairSigNew hs = new HairSigNew();
        hs.nativeContext = TN.e(clipImage224, nSkinY, nSkinCr, stream);
        return hs;
    }

    public static Object[] processImage(Bitmap image, int[] landmarks, int[] Skin, int[] albedo_whiten255, int[] fRatioWhiten255, OutputStream chunk, OutputStream face) {
        if (image == null || albedo_whiten255 == null || chunk == null || face == null) {
            throw new IllegalArgumentException();
        }
        // The code reads four longs from the result: two attachment handles, then a packed pair of
        // ints, then a packed colour.
        long[] natives = BeautyNativeBridge.a(image, landmarks, Skin, albedo_whiten255, fRatioWhiten255, chunk, face);
        Object[] o = new Object[3];

        // low and high 32 bits of the third value
        int[] age_Gender = new int[2];
        age_Gender[0] = (int)natives[2];
        // Example: natives[2] = 0x0000000100000023 gives age_Gender[0] = 35 from the low half and
        // age_Gender[1] = 1 from the high half.
        age_Gender[1] = (int)(natives[2]>>>32);

        Attachment[] ab = new Attachment[2];
        ab[0] = new Attachment();
        // Each handle is wrapped through the package-private constructor, so no stream is read
        // again.
        ab[0].nativeContext = natives[0];

        ab[1] = new Attachment();
        ab[1].nativeContext = natives[1];

        // three packed 8-bit channels scaled to 0..1
        long color = natives[3];
        float[] colors = new float[3];
        // Example: a color of 0x0080FF40 gives 0x40/255 ≈ 0.251, then 0xFF/255 = 1.0, then
        // 0x80/255 ≈ 0.502. Any bits above the third byte are dropped.
        colors[0] = ((int)color & 255 ) / 255f;
        colors[1] = ((int)color>>>8 & 255) / 255f;
        colors[2] = ((int)color>>>16 & 255) / 255f;

        o[0] = ab; //array of Attachment
        o[1] = age_Gender; // int[2]
        o[2] = colors; // float[3]
        return o;
    }

    public static Object smallImagePreProc(Bitmap image, int[] status, int[] res) {
        if (image == null || status == null) {
            throw new IllegalArgumentException();
        }
        return BeautyNativeBridge.smallImagePreProc(image, status, res, Bitmap.Config.ARGB_8888);
    }

}
