/*
 * Links Java to the CartoonMe native library. A static block loads the library once and calls the
 * native a(). Apart from finalize, release and reset, the methods are native entry points, several
 * taking bitmaps, byte arrays or vectors of this package's frame, layer and keypoint types.
 */
package com.raltanor.cartoonme;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.util.Vector;

class CartoonEngine {
    /**
     * One Paint shared by every instance, built in the static block only after the library has
     * loaded.
     */
    private static Paint paint;

    private static native boolean a();

    private native boolean w(int layerID);

    static {
        // The library must load before a() runs, since calling a native method with nothing bound
        // throws UnsatisfiedLinkError.
        System.loadLibrary("CartoonMe");
        a();
        paint = new Paint();
    }

    private int handle;

    @Override
    public void finalize() {
        // Finalization goes through release, so release and its call to d() also run for an engine
        // the collector reclaims.
        release();
    }

    public void release() {
        reset();

        // Any exception from d() is logged and swallowed, so handle is still set to zero
        // afterwards.
        try {
            d();
        } catch (Exception ex) { Log.e("EXCEPTION", ex.toString(), ex); }

        handle = 0;
    }

    private void reset() {

    }

    private native int b(byte[] data);

    private native void d();

    private native void c();

    private native int e(int chunk, int buffer, Bitmap bitmap) throws IOException;
    private native Vector<Integer> f(boolean absolute, int[] values);

    private native int ga(int what);

    private static native byte[] q(int w, int h, int frames, int flags, byte[] dataOffset,
                                   Vector<Bitmap> bitmaps, Vector<Integer> durations);

    private static native boolean j(int w, byte[] data, CompositeLayer mask, byte[] affectedRect);

    private static native AnimationResult k(byte[] data, Vector<Integer> frames, Object layer, byte[] stream);

    private static native GifData r(byte[] data);

    private static native int s(int frameCount);

    private static native void m(int frames, Vector<FrameGroup> layer);

    private static native void n(int w, Vector<Keypoint> layer);

    private static native void o(int frameCount, Vector<LayerState> layer);

    private static native byte[] t(byte[] data);

    private static native byte[] u(byte[] data);

    private static native void p(int frameCount, int frame, Vector<Frame> layer);

    private static native void l(int recycle);

    native float[] g(int composite);

    private static native byte[] v(Bitmap source);

    native float h(boolean absolute);

    native void ha(float scale);

    native float i();

    native void ia(float strength);

}
