/*
 * Native bindings: a returns the long handle that every other method takes first. The beard and
 * cheek calls take a cartoon Bitmap and an int position array and write to OutputStreams (the
 * cheek call to separate R and L streams), while the offset getters return int arrays.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

class attachdeform{
    static native long a();
    static native void z(long attachdeform);
    static native void beardAttachDeform(long attach,Bitmap cartoonimage, int[] mopsLanPos,OutputStream DeformStream, boolean output);
    static native void cheekAttachDeform(long attach,Bitmap cartoonimage, Bitmap msk,int[] mopsLanPos,int cheek_inx,
                                         OutputStream DeformRStream,OutputStream DeformLStream, boolean output);
    static native int[] getGlobalOffset(long attach);
    static native int[] hairOffset(long attach);
    static native int[] glassesOffset(long attach);
}
