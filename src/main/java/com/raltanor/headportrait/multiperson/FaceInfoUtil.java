/*
 * Turns a head's saved photo into an eye-aligned 512x512 picture with mouth and face measures. The
 * public GetHeadItemPhoto decodes the photo. The private overload builds a transform from the two
 * eye points and draws the photo through it onto a white canvas. It then maps the mouth point
 * through the same transform for mouthY and derives face width and height from key points.
 * getEyeTransform puts the first eye at (196,220) and the second at (316,220), so aligned pictures
 * share one eye line and eye spacing.
 */
package com.raltanor.headportrait.multiperson;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.raltanor.headportrait.changebody.entities.HeadPosItem;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.headportrait.utils.Print;

import java.util.List;
import com.raltanor.renders.local.CPoint;

public class FaceInfoUtil {
    /**
     * Decodes with inScaled off so pixels match the stored eye and key points. Any exception, such
     * as too few key points, is printed and gives null.
     */
    public static HeadSrcItem GetHeadItemPhoto(HeadInfoBean info){
        HeadSrcItem item=null;
        try {

            BitmapFactory.Options opt=new BitmapFactory.Options();
            opt.inScaled=false;
            Bitmap srcBitmap= BitmapFactory.decodeFile(info.getSaveheadPhotoPath(), opt);
            item= GetHeadItemPhoto(srcBitmap, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * eyeMouthPos needs six values: first eye, second eye, then mouth. A failed decode leaves src
     * null, which yields a plain white picture.
     */
    private static HeadSrcItem GetHeadItemPhoto(Bitmap src, HeadInfoBean info) {
        HeadSrcItem item=null;
        Matrix m =getEyeTransform(info);
        if(m==null)
            return item;
        Bitmap bitmap= GetScaledBitmap(src, m);
        float[] mouth = new float[]{info.getEyeMouthPos()[4],info.getEyeMouthPos()[5]};
        m.mapPoints(mouth);
        if (src != null)
            src.recycle();
        item=new HeadSrcItem();
        item.srcBitmap=bitmap;
        item.mouthY=mouth[1];
        // 根据脸部关键点计算脸宽和脸高，没有关键点时使用默认值
        List<CPoint> list = info.getFaceKeyPoints();
        Print.logInfo("HeadMan", "", "list.........." + list);
        if (list == null || list.isEmpty()) {
            item.faceW = 250;
            item.faceH= 220;
        }else {
            // Needs at least nine key points. When needScaledBM is false they are first mapped
            // into the aligned picture; otherwise they are used as stored.
            float faceXY[] = new float[]{list.get(3).x, list.get(3).y, list.get(8).x, list.get(8).y, list.get(0).x, list.get(0).y};
            if (!info.needScaledBM)
                m.mapPoints(faceXY);
            item.faceW = (int) (faceXY[2] - faceXY[0]);
            // 220 is the eye line's y in the aligned picture, so a point 0 at y 400 gives a faceH
            // of 180.
            item.faceH = (int) (faceXY[5] - 220);
        }
        return item;
    }

    public static Bitmap GetScaledBitmap(Bitmap headBitmap,
                                         Matrix m) {
        Bitmap dst=Bitmap.createBitmap(512,512, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(dst);
        Paint p=new Paint();
        p.setFilterBitmap(true);
        canvas.drawColor(Color.WHITE);
        if(headBitmap!=null&&m!=null)
            canvas.drawBitmap(headBitmap, m, p);
        return dst;
    }
    public static Matrix getEyeTransform(HeadInfoBean info) {
        Matrix matrix = null;
        float[] originalPosArr = info.getEyeMouthPos();
        if (originalPosArr == null)
            return matrix;
        HeadPosItem posItem = new HeadPosItem();
        posItem.leftEye = new PointF(originalPosArr[0], originalPosArr[1]);// First eye is left one
        posItem.rightEye = new PointF(originalPosArr[2], originalPosArr[3]);
        posItem.mouth = new PointF(originalPosArr[4], originalPosArr[5]);
        posItem.keyPoints = info.getFaceKeyPoints();
        matrix = getEyeTransform(posItem.leftEye.x, posItem.leftEye.y,
                posItem.rightEye.x, posItem.rightEye.y);
        return matrix;
    }
    /**
     * Moves the first eye to the origin, rotates the second onto the positive x axis, scales their
     * gap to 120, then shifts to (196,220). Eyes at (100,200) and (160,200) have a gap of 60 and a
     * scale of 2, so they land at (196,220) and (316,220). The two points must differ.
     */
    public static Matrix getEyeTransform(float firstEyeX, float firstEyeY,
                                         float secondEyeX, float secondEyeY) {
        float yOffset = secondEyeY - firstEyeY;
        float xOffset = secondEyeX - firstEyeX;

        float distance = (float) Math
                .sqrt((double) (yOffset * yOffset + xOffset * xOffset));

        Matrix matrix = new Matrix();
        Matrix tempMatrix = new Matrix();
        matrix.postTranslate(-firstEyeX, -firstEyeY);
        float sin = -yOffset / distance;
        float cos = xOffset / distance;
        tempMatrix.setSinCos(sin, cos);
        matrix.postConcat(tempMatrix);
        float scale = 120f/distance;
        matrix.postScale(scale,scale);
        matrix.postTranslate(196f, 220f);
        return matrix;
    }
}
