/*
 * Wraps a native handle kept in nativeContext. The constructor stores the value HeadNativeBridge
 * returns, and each setter or clear call passes that handle with its arguments to a
 * HeadNativeBridge method. After destroy zeroes the handle, every method except destroy and
 * isValid throws IllegalStateException, so destroy must be the last call.
 */
package com.raltanor.mcc;

import android.graphics.Matrix;

public class Head extends MCObject {
    public Head() {
        nativeContext = HeadNativeBridge.a();
    }

    public void clearAttachments() {
        long context = nativeContext;
        if (context == 0) throw new IllegalStateException();

        HeadNativeBridge.c(context);
    }

    public void clearNodeTransforms() {
        long context = nativeContext;
        if (context == 0) throw new IllegalStateException();

        HeadNativeBridge.e(context);
    }

    @Override
    public void destroy() {
        long context = nativeContext;
        if (context != 0) {
            HeadNativeBridge.z(context);
        }

        // Clearing the handle makes a second destroy, for example the one finalize triggers, do
        // nothing.
        nativeContext = 0;
    }

    public void setAttachment(String id, Attachment attachment) {
        long context = nativeContext;
        if (context == 0) throw new IllegalStateException();

        if (attachment != null) {
            HeadNativeBridge.b(context, id, attachment.nativeContext);
        } else {
            // A null attachment is sent as handle 0 instead of being dereferenced.
            HeadNativeBridge.b(context, id, 0);
        }
    }

    public void setNodeTransform(String id, Matrix transform) {
        if(nativeContext == 0) throw  new IllegalStateException();

        // getValues overwrites the reused nine-element matrixCache in row-major order, and that
        // array is what native code receives.
        transform.getValues(matrixCache);

        HeadNativeBridge.d(nativeContext, id, matrixCache);
    }

    public void setTint(Tint tint) {
        long c = nativeContext;
        if(c == 0) throw new IllegalStateException();
        long tc = tint.nativeContext;
        // The tint must still be live; a destroyed Tint has handle 0 and is rejected before any
        // native call.
        if(tc == 0) throw new IllegalStateException();

        HeadNativeBridge.f(c, tc);
    }

    private float[] matrixCache = new float[9];
}
