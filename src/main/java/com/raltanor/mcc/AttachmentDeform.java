/*
 * Holds a native deform object created with no input. It queries offsets for the whole attachment,
 * for hair and for glasses, or writes deformed beard and cheek images to output streams. Each
 * method needs a nonzero handle and throws IllegalStateException after destroy. All native work,
 * including the final release, goes through the attachdeform class.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class AttachmentDeform extends MCObject {

    public AttachmentDeform() {
        nativeContext = attachdeform.a();
    }

    public int[] globalOffset() {
        if (nativeContext != 0) {
            return attachdeform.getGlobalOffset(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public int[] hairOffset() {
        if (nativeContext != 0) {
            return attachdeform.hairOffset(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public int[] glassesOffset() {
        if (nativeContext != 0) {
            return attachdeform.glassesOffset(nativeContext);
        } else {
            throw new IllegalStateException();
        }
    }

    public void beardAttachDeform(Bitmap faceImage, int[] landmarks, OutputStream os, boolean reverse) {
        if (nativeContext != 0) {
            // The face bitmap and landmarks go to native code together with the handle, and the
            // result is written to os rather than returned.
            attachdeform.beardAttachDeform(nativeContext,faceImage,landmarks,os,reverse);
        } else {
            throw new IllegalStateException();
        }
    }

    public void cheekAttachDeform(Bitmap faceTexture, Bitmap faceAvatar, int[] landmarks, int regionId, OutputStream clipPng, OutputStream clipPngFlip) {
        // This six-argument form passes forAPSave as true, so callers that omit the flag get that
        // behaviour.
        cheekAttachDeform(faceTexture,faceAvatar,landmarks,regionId,clipPng,clipPngFlip,true);
    }

    public void cheekAttachDeform(Bitmap faceTexture, Bitmap faceAvatar, int[] landmarks, int regionId, OutputStream clipPng, OutputStream clipPngFlip, boolean forAPSave) {
        if (nativeContext != 0) {
            // Two outputs are written for the region chosen by regionId: clipPng and clipPngFlip.
            attachdeform.cheekAttachDeform(nativeContext, faceTexture, faceAvatar, landmarks, regionId, clipPng, clipPngFlip, forAPSave);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            attachdeform.z(nativeContext);
        }
        nativeContext = 0;
    }
}
