// Stand-in for the native face detector (com.telrevan.facedect, library facedect), which is not in the tree.
// Faces are found with Android's own android.media.FaceDetector; the detector's model files are not needed.
package com.telrevan.facedect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.io.IOException;
import java.io.InputStream;

public class FaceDetection {
    public static final int MAX_FACES = 8;

    public FaceDetection(InputStream faceModel, InputStream landmarkModel) throws IOException {
        faceModel.close();
        landmarkModel.close();
    }

    public boolean isInitialized() { return true; }

    /**
     * Returns each face found as four ints: left, top, width and height in the bitmap's pixels. A face box is
     * two eye distances wide and two and a half high, centred between the eyes and reaching further down.
     */
    public static int[] detectFaceRects(Bitmap bitmap, int[] options) {
        int width = bitmap.getWidth() & ~1;
        Bitmap rgb565 = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, bitmap.getHeight(), MAX_FACES).findFaces(rgb565, faces);
        int[] rects = new int[count * 4];
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            faces[i].getMidPoint(mid);
            float eyes = faces[i].eyesDistance();
            rects[4 * i] = Math.round(mid.x - eyes);
            rects[4 * i + 1] = Math.round(mid.y - eyes);
            rects[4 * i + 2] = Math.round(2 * eyes);
            rects[4 * i + 3] = Math.round(2.5f * eyes);
        }
        return rects;
    }
}
