/*
 * Native bindings around a long context that a returns and every other method takes as ctx.
 * Through it, callers pass per-layer animation ranges, keyed colors and visibility, animation and
 * attachment names or streams, and layer matrices and colors; l writes output to an OutputStream.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

class V {
    static native void b(long ctx, String layer, int animation, float[] from, float[] to);

    static native void d(long ctx, String key, float[] color);

    static native void e(long ctx, String key, boolean visible);

    static native void f(long ctx);

    static native void g(long ctx, String anim);

    static native void h(long ctx, String attachment);

    static native void i(long ctx, InputStream attachment);

    static native void j(long ctx, String layer, float[] matrix);

    static native void k(long ctx, String layer, float[] color);

    static native void l(long ctx, OutputStream output);

    static native long a();

    static native void z(long ctx);
}
