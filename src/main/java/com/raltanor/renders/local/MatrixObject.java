/*
 * Turns android.graphics.Matrix values into a plain nine-float array and back, one at a time or as
 * a whole string-keyed map, so the transforms kept in HeadInfoBean can be stored as plain data.
 * Both map helpers keep key order with LinkedHashMap and return an empty map for null input.
 */
package com.raltanor.renders.local;

import android.graphics.Matrix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MatrixObject{
    public float matrixArr[];

    public static MatrixObject Create(Matrix matrix)
    {
        MatrixObject result = new MatrixObject();
        // A null matrix is stored as the identity values.
        if(matrix == null){
            matrix = new Matrix();
        }
        float[] m = new float[9];
        matrix.getValues(m);
        result.matrixArr = m;
        return result;
    }

    public static Map<String, Matrix> CreateMap(Map<String,MatrixObject> mObjectMap)
    {
        Map<String, Matrix> mMatrixMap = new LinkedHashMap<String, Matrix>();
        if(mObjectMap != null)
        {
            Set<String> keySet = mObjectMap.keySet();
            for(String key: keySet)
            {
                // Every value must be non-null, because toMatrix is called on it.
                mMatrixMap.put(key, mObjectMap.get(key).toMatrix());
            }

        }
        return mMatrixMap;
    }
    public static Map<String, MatrixObject> CreateObjectMap(Map<String,Matrix> mMatrixMap)
    {
        Map<String, MatrixObject> mObjectMap = new LinkedHashMap<String,MatrixObject>();
        if(mMatrixMap != null)
        {
            Set<String> keySet = mMatrixMap.keySet();
            for(String key: keySet)
            {
                // A null Matrix value becomes the identity through Create.
                mObjectMap.put(key, MatrixObject.Create(mMatrixMap.get(key)));
            }

        }
        return mObjectMap;
    }
    public Matrix toMatrix()
    {
        Matrix matrix = new Matrix();
        // A null array, or one not exactly nine long, yields the identity matrix.
        if(matrixArr != null && matrixArr.length == 9)
            matrix.setValues(matrixArr);

        return matrix;
    }
}
