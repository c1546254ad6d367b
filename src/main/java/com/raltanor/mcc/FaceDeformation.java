/*
 * Wraps a native face deform object that the deform class loads from a stream. It returns the
 * object's face landmarks or writes a deform stream to an output. The one-argument constructor
 * passes act as true, and the package-private one leaves the handle at zero. Calls on a zero
 * handle throw IllegalStateException.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

public class FaceDeformation extends MCObject {

    public FaceDeformation(InputStream is, boolean act) {
        nativeContext = deform.a(is, act);
    }

    public FaceDeformation(InputStream is) {
        nativeContext = deform.a(is, true);
    }

    FaceDeformation() {
    }

    public int[] getFaceLandmarks() {
        if (nativeContext != 0) {
            return deform.getfacelandmarks(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public void getfacedeformstream(OutputStream os, boolean reverse) {
        if (nativeContext != 0) {
            deform.getfacedeformstream(nativeContext, os, reverse);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            deform.z(nativeContext);
        }
        nativeContext = 0;
    }
}
