/*
 * Finds a face in a bitmap and returns its clipped image, its 68- and 39-point landmarks and three
 * key points. detectFace asks the detector for face rectangles, clips the image while filling the
 * 68 landmarks, converts them to 39, then picks key points from the 39. detectFacePoints runs
 * detectFace and unpacks the 39 landmarks into the caller's list.
 */
package com.raltanor.facepp;

import android.graphics.Bitmap;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.mcc.FaceAvatar;
import com.telrevan.facedect.FaceDetection;

public class MFacePPUtil {

    public static FaceResult detectFace(Bitmap bitmap) {
        try {
            CrashApplicationLike.getInstance().getFaceDetection();
            int[] rects = FaceDetection.detectFaceRects(bitmap, new int[]{0});
            // 136 ints are 68 interleaved (x, y) pairs; getClipImage writes them before the
            // conversion reads them.
            int[] landmarks68 = new int[136];

            Bitmap img = (Bitmap) FaceAvatar.getClipImage(bitmap, rects, landmarks68);
            // 78 ints are 39 interleaved (x, y) pairs.
            int[] landmarks39 = new int[78];
            FaceAvatar.landmarksConvert68to39(landmarks68, landmarks39);

            FaceResult faceResult = new FaceResult();
            faceResult.image = img;
            faceResult.landmarks39 = landmarks39;
            faceResult.landmarks68 = landmarks68;

            faceResult.keyPoints = pickKeyPoints(landmarks39);

            return faceResult;

        } catch (Exception e) {
            // Any exception from detection, clipping or conversion yields null, which
            // detectFacePoints checks before reading landmarks.
            return null;
        }
    }

    /**
     * The eye and mouth points (left eye, right eye, mouth as x, y pairs) of the face in the
     * bitmap, with its 39 landmarks added to facePoints; null when no face is found.
     */
    public static float[] detectFacePoints(Bitmap bitmap, java.util.List<com.raltanor.renders.local.CPoint> facePoints) {
        FaceResult faceResult = detectFace(bitmap);
        if (faceResult == null) {
            return null;
        }
        // Steps by 2 because x and y alternate, so 78 values give 39 points.
        for (int i = 0; i < faceResult.landmarks39.length; i += 2) {
            com.raltanor.renders.local.CPoint point = new com.raltanor.renders.local.CPoint();
            point.x = faceResult.landmarks39[i];
            point.y = faceResult.landmarks39[i + 1];
            facePoints.add(point);
        }
        return faceResult.keyPoints;
    }

    /**
     * Point n sits at indices 2n and 2n+1, so point 13 is read from 26 and 27; the ints widen to
     * floats in a 6-value array.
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
