/*
 * Converts Android Matrix values to and from a plain nine-float array, one at a time or as whole
 * maps keyed by name, keeping key order through LinkedHashMap.
 */
package com.raltanor.headportrait.multiperson;

import android.graphics.Matrix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Matrix转化类
 *
 */
public class MatrixObject {
    public float[] matrixArr;

    public Matrix toMatrix() {
        Matrix ret = new Matrix();
        // An array of any other length, or a null one, yields the identity matrix.
        if (matrixArr != null && matrixArr.length == 9)
            ret.setValues(matrixArr);
        return ret;
    }

    public static MatrixObject Create(Matrix source) {
        MatrixObject ret = new MatrixObject();
        // Null becomes identity, so the array always holds nine values.
        if (source == null)
            source = new Matrix();
        float[] tmparr = new float[9];
        source.getValues(tmparr);
        ret.matrixArr = tmparr;
        return ret;
    }

    public static Map<String, Matrix> CreateMap(Map<String, MatrixObject> source) {
        Map<String, Matrix> ret = new LinkedHashMap<String, Matrix>();
        if (source != null) {
            for (String key : source.keySet()) {
                // A null source map gives an empty map; each value must be non-null.
                ret.put(key, source.get(key).toMatrix());
            }
        }
        return ret;
    }

    public static Map<String, MatrixObject> CreateObjectMap(Map<String, Matrix> source) {
        Map<String, MatrixObject> ret = new LinkedHashMap<String, MatrixObject>();

        if (source != null) {
            for (String key : source.keySet()) {
                ret.put(key, MatrixObject.Create(source.get(key)));
            }
        }

        return ret;
    }
}
