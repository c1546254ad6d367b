/*
 * Finds faces in a bitmap with android.media.FaceDetector and keeps the face whose eyes are
 * farthest apart, storing its midpoint, eye distance and derived eye points in static fields. Each
 * call to detectMidPoint overwrites these fields, so callers read eyesDistance, leftEye and
 * rightEye right after it returns. The bitmap is first put into the even-width RGB_565 form the
 * detector needs, and up to three faces are searched.
 */
package com.raltanor.headportrait.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.raltanor.utils.Print;

public class EyeDetection {
    
    public static float eyesDistance;
    public static PointF midPoint;
    
    public static PointF rightEye;
    public static PointF leftEye;
    public static int faceCount;

    /**
     * Returns (0, 0) for a null or recycled bitmap or when no face is found; after an exception it
     * returns the midpoint reached so far.
     */
    public static PointF detectMidPoint(Bitmap oldBitmap) {
        midPoint = new PointF();
        if (oldBitmap == null || oldBitmap.isRecycled())
            return midPoint;
        FaceDetector.Face[] faces;
        try {
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            int oldBitmapWidth = oldBitmap.getWidth();
            //判断图片宽度是单数还是双数  如果是单数就加1
            if (oldBitmapWidth % 2 != 0) {
                //创建一个宽度为双数像素的bitmap
                Bitmap bitmapN = Bitmap.createBitmap(oldBitmapWidth + 1, oldBitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas bitmapCanvas = new Canvas(bitmapN);
                bitmapCanvas.drawColor(0xFFFFFFFF);//背景默认黑色，绘制为白色
                bitmapCanvas.drawBitmap(oldBitmap, 0, 0, paint);
                FaceDetector mFDN = new FaceDetector(bitmapN.getWidth(), bitmapN.getHeight(), 3);
                FaceDetector.Face[] mFaces = new FaceDetector.Face[3];
                faceCount = mFDN.findFaces(bitmapN, mFaces);
                faces = mFaces;
                // The padded copy exists only inside this method, so it is recycled after
                // detection.
                if (bitmapN != null && !bitmapN.isRecycled()) {
                    bitmapN.recycle();
                }

            } else {//双数
                // Only a bitmap whose config is not RGB_565 is copied, and only that copy is
                // recycled, so the caller's bitmap stays usable.
                Bitmap bitmapO = oldBitmap.getConfig() == Bitmap.Config.RGB_565 ? oldBitmap : oldBitmap.copy(Bitmap.Config.RGB_565, false);
                FaceDetector mFDO = new FaceDetector(bitmapO.getWidth(), bitmapO.getHeight(), 3);
                FaceDetector.Face[] mFacesO = new FaceDetector.Face[3];
                faceCount = mFDO.findFaces(bitmapO, mFacesO);
                faces = mFacesO;
                if (bitmapO != oldBitmap) {
                    bitmapO.recycle();
                }
            }

            Print.i("EyeDetection", "", "detection...eye..count:" + faceCount);
            eyesDistance = 0;
            if (faceCount >= 1) {
                eyesDistance = faces[0].eyesDistance();
                faces[0].getMidPoint(midPoint);

                // keep the face with the widest eye distance
                for (int i = 0; i < faceCount; i++) {
                    float tmpEyesDis = faces[i].eyesDistance();
                    if (tmpEyesDis > eyesDistance) {
                        eyesDistance = tmpEyesDis;
                        faces[i].getMidPoint(midPoint);
                    }
                }
            }
            rightEye = new PointF();
            leftEye = new PointF();
            // Eyes sit level at half the eye distance either side of the midpoint: midpoint (100,
            // 80) and distance 40 give right eye (120, 80) and left eye (80, 80).
            rightEye.x = midPoint.x + eyesDistance / 2;
            rightEye.y = midPoint.y;
            leftEye.x = midPoint.x - eyesDistance / 2;
            leftEye.y = midPoint.y;

            Print.i("EyeDetection", "getMiddlePoint", "middlePoint_X:" + midPoint.x + ".._Y:" + midPoint.y);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return midPoint;
        
    }
}
