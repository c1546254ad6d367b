/*
 * Wraps the native CartoonMe image processing and reduces its third result to the index of the
 * highest value.
 */
package com.raltanor.renders;

import android.graphics.Bitmap;
import android.util.Log;

import com.raltanor.mcc.CartoonMe;

import java.io.OutputStream;

public class MccUtil {
    /**
     * Runs the native image processing and returns the index of the largest
     * value in the third result array, or 0.
     */
    public static int ProcessImage(Bitmap image, int[] temp1, int[] align, int[] expression, int[] temp2, OutputStream reshapeBaseFile, OutputStream reshapeBlendFile) {
        for (int i = 0; i < temp1.length; i++) {
            Log.e(temp1.length + "ProcessImage==", temp1[i] + ",");
        }
        // Passes expression before align, the reverse of this method's parameter order.
        Object[] result = CartoonMe.processImage(image, temp1
                , expression, align, temp2, reshapeBaseFile, reshapeBlendFile);
        int humanRaceLocalIndex = 0;
        if (result != null && result.length >= 3)

            try {
                float[] probs = (float[]) result[2];
                // find max index
                float maxVal = 0;
                for (int i = 0; i < probs.length; i++) {
                    float p = probs[i];
                    if (p > maxVal) {
                        maxVal = p;
                        humanRaceLocalIndex = i;
                    }
                }

            } catch (Exception ex) {
                return 0;
            }
        return humanRaceLocalIndex;
    }


}
