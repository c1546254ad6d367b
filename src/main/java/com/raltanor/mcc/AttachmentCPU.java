/*
 * Loads a native attachment from a stream through one of four loaders, chosen by which constructor
 * is used. It then returns the attachment's face landmarks or writes a face deform stream.
 * FaceAvatar links these handles into its own native object. Calls on a zero handle throw
 * IllegalStateException, and destroy frees the handle and zeroes it.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

public class AttachmentCPU extends MCObject {

    public AttachmentCPU(InputStream is) {
        nativeContext = load(is);
    }

    public AttachmentCPU() {
    }

    public AttachmentCPU(InputStream is, boolean act) {
        // act selects the face-makeup loader; false loads a face attachment with landmarks
        // instead.
        if (act) {
            nativeContext = loadFaceMakeUpAttachments(is);
        } else {
            nativeContext = loadFaceAttachmentWithLandmarks(is);
        }
    }

    public AttachmentCPU(InputStream is, int[] allPoints) {
        // An empty point array leaves the handle at zero. No native object is made, and every
        // later call throws IllegalStateException.
        if (allPoints.length <= 0) {
            nativeContext = 0;
        } else {
            nativeContext = loadFaceAttachmentAndLandMarks(is, allPoints);
        }
    }

    public int[] getFaceLandmarks() {
        if (nativeContext != 0) {
            return getFaceLandmarks(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    static native long load(InputStream is);

    static native void destroy(long nativeContext);

    static native long loadFaceAttachmentWithLandmarks(InputStream is);

    static native long loadFaceAttachmentAndLandMarks(InputStream is, int[] allPoints);

    static native long loadFaceMakeUpAttachments(final InputStream is);

    static native int[] getFaceLandmarks(long nativeContext);

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            destroy(nativeContext);
        }
        nativeContext = 0;
    }

    static native void getFaceDeformStream(long NativeContext, OutputStream os, boolean reverse);

    public void getfacedeformstream(OutputStream os, boolean reverse) {
        if (nativeContext != 0) {
            // The result is written into the caller's stream, and reverse is passed through
            // unchanged.
            getFaceDeformStream(nativeContext, os, reverse);
        } else {
            throw new IllegalStateException();
        }
    }
}
