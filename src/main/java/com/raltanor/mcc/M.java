/*
 * Native surface keyed by a long context handle, which a builds from an InputStream and an Object
 * array. The other entries take that handle to read ints or string arrays, to write frames or
 * files to paths, or to encode into an OutputStream with an optional logo Bitmap. convertGIF2MP4
 * works on paths and dimensions alone and needs no handle.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.io.OutputStream;

class M {

    static native long a(InputStream stream, Object[] dat_info);

    static native int b(long imagexport_context);

    static native int c(long imagexport_context);

    static native void convertGIF2MP4(String input, String output, int width, int height);

    static native int d(long imagexport_context);

    static native int e(long imagexport_context, int frame);

    static native void f(long imagexport_context, String output_path, long exportOptions);

    static native void g(long imagexport_context);

    /**
     * h and k both take a frame index and a float transform; h writes to an output path, while k
     * takes a target handle, a flip array and export options.
     */
    static native boolean h(long imagexport_context, int frameIndex, String outputPath, float[] transform);

    static native String[] i(long imagexport_context);

    static native String[] j(long imagexport_context, int index);

    static native boolean k(long imagexport_context, long target, int frameIndex, float[] inputTransform, float[] flip, long exportOptions);

    static native int m(long imagexport_context);

    static native void n(long imagexport_context, String file_path, boolean isMP4);

    static native void o(long imagexport_context, long logoContext);

    /**
     * pm takes the same arguments as p plus a leading image Bitmap.
     */
    static native Object p(long imagexport_context, Bitmap hairMask, Bitmap paintMask, int[] faceRect, Bitmap.Config config);

    static native Object pm(long imagexport_context, Bitmap image, Bitmap hairMask, Bitmap paintMask, int[] faceRect, Bitmap.Config config);

    /**
     * The three savedAs variants share one argument list, and only the WebP one adds an int
     * quality.
     */
    static native boolean savedAsGIFwithLogo(long exportContext, long renderTarget, float[] inputTransform, float[] flip, long exportOptions, OutputStream stream, boolean stream2Share, Bitmap logo2Share, boolean use_opencl);

    static native boolean savedAsPNGwithLogoOpt(long exportContext, long renderTarget, float[] inputTransform, float[] flip, long exportOptions, OutputStream stream, boolean stream2Share, Bitmap logo2Share, boolean use_opencl);

    static native boolean savedAsWebpwithLogoOpt(long exportContext, long renderTarget, float[] inputTransform, float[] flip, long exportOptions, OutputStream stream, boolean stream2Share, Bitmap logo2Share, int quality, boolean use_opencl);

    static native void z(long imagexport_context);
}
