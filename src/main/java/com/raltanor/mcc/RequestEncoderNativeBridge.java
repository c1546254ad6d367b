/*
 * Declares static native methods that RequestEncoder calls. Every method except a takes the long
 * handle obtained from a. Ids go as strings, tints and matrices as float arrays, and data as an
 * InputStream or OutputStream.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

class RequestEncoderNativeBridge {
    static native long a();
    static native void b(long context, String animationId, int frame, float[] correctionMatrix, float[] transformationMatrix);
    static native void d(long context, String layerId, float[] tint);
    static native void e(long context, String layerId, boolean visible);
    static native void f(long context);
    static native void g(long context, String layerId);
    static native void h(long context, String attId);
    static native void i(long context, InputStream in);
    static native void j(long context, String nodeId, float[] matrix);
    static native void k(long context, String maskId, float[] tint);
    static native void l(long context, OutputStream out);
    static native void z(long context);
}
