/*
 * Wraps a native library that is loaded when the class is initialized and exposes its functions as
 * native methods. The static block loads the library, calls the static native a() and creates the
 * shared Paint, so the first use of the class depends on the library loading successfully.
 * release() runs resetState, calls native d() and logs any Exception instead of rethrowing it.
 * Both explicit release() and finalize() follow this path.
 */
package com.raltanor.cartoonme;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.util.Vector;

class NativeCartoonEngine {

	static {
        System.loadLibrary("CartoonMe");
        a();
		paint = new Paint();
	}

	private int nativeHandle;

	private void resetState() {
	}

	@Override
	public void finalize() {
        release();
	}

	public void release() {
		resetState();
		try {
			d();
		} catch (Exception e) {
			Log.e("EXCEPTION", e.toString(), e);
		}
		// Zeroed even when d() threw, because the exception is caught above.
		nativeHandle = 0;
	}

	private static native boolean a();

	private native int b(byte[] data);

	private native void c();

	private native void d();

	private native int e(int width, int height, Bitmap bitmap) throws IOException;

	private native Vector<Integer> f(boolean kinect, int[] keys);

	private native int ga(int arg0);

	private static native boolean j(int group_id, byte[] data, CartoonDrawableGroup drawables,
                                    byte[] datas);

	private static native CartoonOutput k(byte[] data, Vector<Integer> ids, Object valuess, byte[] nativeDatas);

	private static native void l(int native_handle);

	private static native void m(int array_id, Vector<CartoonPartList> list);

	private static native void n(int array_id, Vector<CartoonFrame> frames);

	private static native void o(int layer_id, Vector<CartoonLayer> layers);

	private static native void p(int array_id, int index, Vector<CartoonPart> parts);

	private static native byte[] q(int width, int height, int index, int key, byte[] map, Vector<Bitmap> bitmaps,
                                   Vector<Integer> others);

	private static native CartoonDecodeResult r(byte[] data);

	private static native int s(int buffer);

	private static native byte[] t(byte[] data);

	private static native byte[] u(byte[] data);

	private static native byte[] v(Bitmap bitmap);

	native float[] g(int handle);

	native float h(boolean is_kinect);

	native void ha(float value);

	native float i();

	native void ia(float value);

	private native boolean w(int bitmap);

	private static Paint paint;

}
