package com.raltanor.facepp;

import android.graphics.Bitmap;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.mcc.FaceAvatar;
import com.telrevan.facedect.FaceDetection;

public class MFacePPUtil {

    /**
     * Returns null if any step throws, so callers must check for null before reading the result.
     */
    public static FaceResult detectFace(Bitmap bitmap) {
        try {
            CrashApplicationLike.getInstance().getFaceDetection();
            int[] rects = FaceDetection.detectFaceRects(bitmap, new int[]{0});
            // Holds 68 points as (x, y) pairs (136 ints) for getClipImage and the 39-point
            // conversion.
            int[] landmarks68 = new int[136];

            Bitmap img = (Bitmap) FaceAvatar.getClipImage(bitmap, rects, landmarks68);
            // Holds 39 points as (x, y) pairs, i.e. 78 ints.
            int[] landmarks39 = new int[78];
            FaceAvatar.landmarksConvert68to39(landmarks68, landmarks39);

            FaceResult faceResult = new FaceResult();
            faceResult.image = img;
            faceResult.landmarks39 = landmarks39;
            faceResult.landmarks68 = landmarks68;

            faceResult.keyPoints = pickKeyPoints(landmarks39);

            return faceResult;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Point n sits at [2n] and [2n+1], so point 32 reads indices 64 and 65; the result always has
     * 6 floats.
     */
    private static float[] pickKeyPoints(int[] landmarks39) {
        // landmark points 13, 32 and 22 as (x, y) pairs

        float[] keyPoints = new float[]
                {landmarks39[13 * 2], landmarks39[13 * 2 + 1],
                        landmarks39[32 * 2], landmarks39[32 * 2 + 1],
                        landmarks39[22 * 2], landmarks39[22 * 2 + 1],};

        return keyPoints;
    }

}
