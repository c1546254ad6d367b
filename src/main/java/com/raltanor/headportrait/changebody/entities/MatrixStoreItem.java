/*
 * Turns a map from names to Android Matrix objects into one string and back. toString writes the
 * names joined by ",_,", then ",MAP,", then the matrices in the same order, also joined by ",_,".
 * Each matrix is written as its nine values joined by ",,,". FromString splits in the same three
 * stages and rebuilds each Matrix with setValues.
 */
package com.raltanor.headportrait.changebody.entities;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MatrixStoreItem {
    public Map<String, Matrix> transMap;

    /**
     * Keeps the caller's map itself, so later changes to it show up in transMap.
     */
    public MatrixStoreItem(Map<String, Matrix> map) {
        transMap = map;
    }

    private static final String Split_PIX = ",_,";
    private static final String MAP_PIX = ",MAP,";
    private static final String Float_PIX = ",,,";

    @Override
    public String toString() {
        StringBuffer keyStr = new StringBuffer();
        Set set = transMap.keySet();
        int index = 0;
        Object[] keys = set.toArray();
        for (Object tmp : keys) {
            // Entries with a null matrix are left out of both the key part and the value part.
            Matrix matrix = transMap.get(tmp);
            if (matrix == null)
                continue;
            keyStr.append(tmp);
            if (index < keys.length - 1)
                keyStr.append(Split_PIX);
            index++;
        }
        StringBuffer valueStr = new StringBuffer();
        Collection values = transMap.values();
        index = 0;
        for (Object tmp : values) {
            Matrix matrix = (Matrix) tmp;
            if (matrix == null)
                continue;
            // getValues fills the 3x3 matrix row by row, e.g. the identity becomes
            // 1.0,,,0.0,,,0.0,,,0.0,,,1.0,,,0.0,,,0.0,,,0.0,,,1.0.
            float[] data = new float[9];
            matrix.getValues(data);
            String dataStr = FloatsToStr(data);
            valueStr.append(dataStr);
            if (index < values.size() - 1)
                valueStr.append(Split_PIX);
            index++;
        }
        return keyStr.toString() + MAP_PIX + valueStr.toString();
    }

    public static MatrixStoreItem FromString(String mapStr) {
        MatrixStoreItem result = new MatrixStoreItem(new LinkedHashMap<String, Matrix>());
        // Null or empty input gives an item with an empty, insertion-ordered map rather than
        // failing.
        if (mapStr == null || mapStr.isEmpty())
            return result;
        try {
            String[] items = mapStr.split(MAP_PIX);
            if (items == null || items.length == 0)
                return result;
            String keyStr = items[0];
            String valueStr = items[1];
            ArrayList<String> keySet = new ArrayList<>();
            String[] keys = keyStr.split(Split_PIX);
            for (String tmp : keys)
                keySet.add(tmp);
            ArrayList<Matrix> valueSet = new ArrayList<>();
            String[] dataStrs = valueStr.split(Split_PIX);
            for (String tmp : dataStrs) {
                Matrix matrix = new Matrix();
                float[] data = StrToFloats(tmp);
                matrix.setValues(data);
                valueSet.add(matrix);
            }
            // Keys and matrices are paired by position; fewer matrices than keys throws, is
            // caught, and leaves the pairs already put.
            for (int i = 0; i < keySet.size(); i++)
                result.transMap.put(keySet.get(i), valueSet.get(i));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String FloatsToStr(float[] datas) {
        StringBuffer val = new StringBuffer();
        for (int i = 0; i < datas.length; i++) {
            val.append(String.valueOf(datas[i]));
            if (i < datas.length - 1)
                val.append(Float_PIX);
        }
        return val.toString();
    }

    private static float[] StrToFloats(String val) {
        // Gives one float per ",,,"-separated piece, so a string from toString yields nine; a
        // piece that is not a number makes parseFloat throw into FromString's catch.
        String[] valStrs = val.split(Float_PIX);
        float[] result = new float[valStrs.length];
        for (int i = 0; i < result.length; i++)
            result[i] = Float.parseFloat(valStrs[i]);
        return result;
    }
}
