/*
 * Holds a native face list that CFaceListGen loads from a stream, and returns face contours for
 * point arrays. The no-argument constructor leaves the handle at zero.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class FaceList extends MCObject {
    public FaceList(InputStream is) {
        nativeContext = CFaceListGen.FaceListFromStream(is);
    }

    public FaceList() {
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            CFaceListGen.Release(nativeContext);
        }
        nativeContext = 0;
    }

    public int[] GetFaceOrientation(int[] pp) {
        // This is a static native call that does not take the handle. It never throws
        // IllegalStateException and works even after destroy.
        return CFaceListGen.GetFaceOrientation(pp);
    }

    public Object[] GetFaceContour(int[] pp, boolean skeleton) {
        if (nativeContext != 0) {
            return CFaceListGen.GetFaceContour(nativeContext, pp, skeleton);
        } else {
            throw new IllegalStateException();
        }
    }

}
