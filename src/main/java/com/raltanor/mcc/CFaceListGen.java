/*
 * Declares native face-list calls: FaceListFromStream returns a long handle that GetFaceContour
 * reads and Release takes, while GetFaceOrientation works only on the int array passed to it.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class CFaceListGen {
    static native long FaceListFromStream(InputStream nativeStream);
    static native Object[] GetFaceContour(long faceList, int[] faceSignature, boolean smooth);
    static native int[] GetFaceOrientation(int[] landmark68);
    static native void Release(long faceList);
}
