/*
 * Breaks a 2D affine Matrix into translation, a single scale factor and a rotation rounded to
 * whole degrees, and keeps its own copy of the source matrix.
 */
package com.raltanor.headportrait.camera.adjust;

import android.graphics.Matrix;

//计算图片的各种参数的类

public class DeMatrixUtil {
    public static class DeMatrix{
        public Matrix source;
        public float translateX;
        public float translateY;
        public float scale;
        public double rotation;
    }
    public static DeMatrix decompose(Matrix matrix){
        float[] values = new float[9];
        matrix.getValues(values);
        float translateX = values[2];
        float translateY = values[5];

        // Scale is the length of the first column (scaleX, skewY), so any non-uniform scale is
        // folded into one number.
        float scale = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);

        double rotation = Math.atan2(values[Matrix.MSKEW_X],
                values[Matrix.MSCALE_X]);
        // The angle is converted from radians and rounded to the nearest degree, e.g. 0.5 rad
        // becomes 28.65 and then 29.0.
        rotation = Math.round(rotation * (180 / Math.PI));

        DeMatrix de = new DeMatrix();
        // A copy is stored so later changes to the caller's matrix do not alter the result.
        de.source = new Matrix();
        de.source.set(matrix);
        de.translateX = translateX;
        de.translateY = translateY;
        de.scale = scale;
        de.rotation = rotation;
        return de;
    }
}
