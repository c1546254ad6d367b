/*
 * Builds a face avatar inside a native object. processImage feeds it an image with landmarks, skin
 * and makeup attachments from AttachmentCPU are linked in, and colour attachments are written out
 * to streams. Two static helpers need no instance: one returns a face image from
 * getStandardFaceImage, and the other converts a 68-point landmark array to a 39-point one.
 * Instance calls throw IllegalStateException on a zero handle.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class FaceAvatar extends MCObject {

    public static Object getClipImage(Bitmap image, int[] landmarks, int[] generated39Landmarks) {
        if (image == null || landmarks == null || generated39Landmarks == null) {
            throw new IllegalArgumentException();
        }
        // Rejects any null argument before reaching native code, and the ARGB_8888 config is
        // fixed.
        return getStandardFaceImage(image, landmarks, generated39Landmarks, Bitmap.Config.ARGB_8888);
    }

    public static void landmarksConvert68to39(int[] landmarks68, int[] landmarks39) {
        if (landmarks68 == null || landmarks39 == null) {
            throw new IllegalArgumentException();
        }
        // The native call returns nothing, so any result must come back through the arrays passed
        // in.
        points68cvtoPoints39(landmarks68, landmarks39);
    }


    public FaceAvatar() {
        nativeContext = init();
    }

    public int[] getFaceLandmarks() {
        if (nativeContext != 0) {
            return getFaceLandmarks(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public void getColorAttachment(final OutputStream os, final boolean png) {
        if (nativeContext != 0) {
            fetchColorAttachment(nativeContext, os, png);
        } else {
            throw new IllegalStateException();
        }
    }

    public void getColorAttachmentDeform(final OutputStream os, final boolean png) {
        if (nativeContext != 0) {
            fetchColorAttachmentDeform(nativeContext, os, png);
        } else {
            throw new IllegalStateException();
        }
    }

    public void linkFaceSkinAttachment(AttachmentCPU attachment, String regionJson) {
        if (nativeContext != 0) {
            // Only this avatar's handle is checked. The attachment's handle is passed on as is,
            // after the region JSON in the native argument order.
            setFaceSkinAttachment(nativeContext, regionJson, attachment.nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public void linkFaceMakeUpAttachment(AttachmentCPU attachment) {
        if (nativeContext != 0) {
            setFaceMakeUpAttachment(nativeContext, attachment.nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public void processImage(Bitmap image, int[] landmarks) {
        if (nativeContext != 0) {
            // The image is passed through to a native signature that takes a plain Object.
            processImage(nativeContext, image, landmarks);
        } else {
            throw new IllegalStateException();
        }
    }

    static native long init();

    static native void processImage(long nativeContext, Object image, int[] landmarks);

    static native Object getStandardFaceImage(Bitmap image, int[] faceGetRects, int[] fldsPoints, Bitmap.Config config);

    static native void points68cvtoPoints39(int[] Cvt68, int[] Cvt39);

    static native int[] getFaceLandmarks(long nativeContext);

    static native void fetchColorAttachment(long nativeContext, OutputStream os, boolean png);

    static native void fetchColorAttachmentDeform(long nativeContext, OutputStream os, boolean png);

    static native void setFaceSkinAttachment(long nativeContext, String regionJson, long attachment);

    static native void setFaceMakeUpAttachment(long nativeContext, long attachment);

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            // The handle is released through FaceAvatarNative and then zeroed, so a second destroy
            // call does nothing.
            FaceAvatarNative.release(nativeContext);
        }
        nativeContext = 0;
    }
}
