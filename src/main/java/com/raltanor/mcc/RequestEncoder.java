/*
 * Builds a request through a native handle. The constructor stores what RequestEncoderNativeBridge
 * returns. Each add, set, beginHead and endHead call forwards its arguments together with that
 * handle, and write hands the handle and an OutputStream to the native side. Once destroy has
 * zeroed the handle, every method except destroy and isValid throws IllegalStateException.
 * Matrices are flattened into a shared nine-float cache before they are sent.
 */
package com.raltanor.mcc;

import android.graphics.Matrix;

import java.io.InputStream;
import java.io.OutputStream;

public class RequestEncoder extends MCObject {
    public RequestEncoder() {
        nativeContext = RequestEncoderNativeBridge.a();
    }

    public void addHeadAttachment(String id) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.h(context, id);
    }

    /**
     * This overload passes the stream itself rather than an id; the stream is neither read nor
     * closed in Java.
     */
    public void addHeadAttachment(InputStream in) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.i(context, in);
    }
    /**
     * argbValue is not length-checked in Java; the array is forwarded as given.
     */
    public void addHeadTint(String id, float[] argbValue) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.k(context, id, argbValue);
    }

    public void addHeadTransform(String id, Matrix matrix) {

        if(nativeContext == 0) throw new IllegalStateException();

        // getValues refills the same nine-element matrixCache on every call, in row-major order,
        // before it is sent.
        matrix.getValues(matrixCache);
        RequestEncoderNativeBridge.j(nativeContext, id, matrixCache);
    }

    public void addLayerVisibility(String id, boolean visible) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.e(context, id, visible);
    }

    public void addTint(String attachId, float[] argbValue) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.d(context, attachId, argbValue);
    }

    public void beginHead() {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.f(context);
    }

    @Override
    public void destroy() {
        long context = nativeContext;
        if(context != 0) {
            RequestEncoderNativeBridge.z(context);
        }
        nativeContext = 0;
    }

    public void endHead(String headId) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.g(context, headId);
    }

    /**
     * timePoint becomes the native frame argument, while correction and addTransition are sent as
     * the correction and transformation matrices.
     */
    public void setAnimation(String aid, int timePoint, float[] correction, float[] addTransition) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.b(context, aid, timePoint, correction, addTransition);
    }

    /**
     * The stream is neither flushed nor closed here, so the caller keeps ownership of it.
     */
    public void write(OutputStream out) {
        long context = nativeContext;
        if(context == 0) throw new IllegalStateException();

        RequestEncoderNativeBridge.l(context, out);
    }

    private float[] matrixCache = new float[9];
}
