package com.raltanor.renders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.raltanor.headportrait.changebody.entities.HeadPosItem;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.List;

public class FaceInfoUtil {
    /**
     * Loads the saved head photo and aligns it by the eye positions.
     */
    public static HeadSrcItem GetHeadItemPhoto(HeadInfoBean headInfo) {
        HeadSrcItem item = null;
        try {

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inScaled = false;

            Bitmap origBitmap = BitmapFactory.decodeFile(headInfo.getSaveheadPhotoPath(), opt);

            item = GetHeadItemPhoto(origBitmap, headInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Draws the input bitmap aligned by the eye positions and measures the face.
     */
    private static HeadSrcItem GetHeadItemPhoto(Bitmap origBitmap, HeadInfoBean headInfo) {
        Matrix mat = getEyeTransform(headInfo);
        if (mat == null) return null;

        Bitmap bitmap = GetScaledBitmap(origBitmap, mat);

        float[] ptMouth = new float[]{headInfo.getEyeMouthPos()[4], headInfo.getEyeMouthPos()[5]};
        mat.mapPoints(ptMouth);

        origBitmap.recycle();
        HeadSrcItem faceInfo = new HeadSrcItem();
        faceInfo.srcBitmap = bitmap;
        faceInfo.mouthY = ptMouth[1];

        List<CPoint> list = headInfo.getFaceKeyPoints();
        Print.i("HeadMan", "", "list.........." + list);

        if (list == null || list.isEmpty()) {
            faceInfo.faceW = 250;
            faceInfo.faceH = 220;
        } else {

            float[] resPoint = new float[]{
                    list.get(3).x,
                    list.get(3).y,
                    list.get(8).x,
                    list.get(8).y,
                    list.get(0).x,
                    list.get(0).y
            };
            if (!headInfo.needScaledBM) {
                mat.mapPoints(resPoint);
            }

            // width between key points 3 and 8, height from the eye line to key point 0
            faceInfo.faceW = (int) (resPoint[2] - resPoint[0]);
            faceInfo.faceH = (int) (resPoint[5] - 220f);

        }


        return faceInfo;
    }

    public static Bitmap GetScaledBitmap(Bitmap origBitmap, Matrix mat) {
        int texture_size = 512;
        Bitmap bitmap = Bitmap.createBitmap(texture_size, texture_size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawColor(Color.WHITE);
        if (origBitmap != null && mat != null) {
            canvas.drawBitmap(origBitmap, mat, paint);
        }
        return bitmap;
    }

    /**
     * Get the transform matrix that moves the eyes to a fixed position in the bitmap, the same one used to transform the original bitmap
     *
     * @param lx left eye's  X
     * @param ly left eye's  Y
     * @param rx right eye's X
     * @param ry right eye's Y
     */
    public static Matrix getEyeTransform(float lx, float ly, float rx, float ry) {
        //move the left eye to the origin and rotate the eyes level
        float w = rx - lx;
        float h = ry - ly;
        float dist = (float) Math.sqrt(w * w + h * h);
        Matrix mat = new Matrix();
        Matrix t2 = new Matrix();
        mat.postTranslate(-lx, -ly);
        float sy = -h / dist;
        float cx = w / dist;
        t2.setSinCos(sy, cx);
        mat.postConcat(t2);

        float scaleSize = 120f / dist;
        mat.postScale(scaleSize, scaleSize);
        mat.postTranslate(196f, 220f);
        return mat;
    }

    public static Matrix getEyeTransform(HeadInfoBean headInfo) {
        float[] ep = headInfo.getEyeMouthPos();
        if (ep == null) return null;

        HeadPosItem pos = new HeadPosItem();
        pos.leftEye = new PointF(ep[0], ep[1]);
        pos.rightEye = new PointF(ep[2], ep[3]);
        pos.mouth = new PointF(ep[4], ep[5]);
        pos.keyPoints = headInfo.getFaceKeyPoints();

        return getEyeTransform(pos.leftEye.x, pos.leftEye.y, pos.rightEye.x, pos.rightEye.y);
    }
}
