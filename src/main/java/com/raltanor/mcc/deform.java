/*
 * Native bindings: a builds a long handle from a deform InputStream, and z, getfacelandmarks and
 * getfacedeformstream then take that handle.
 */
package com.raltanor.mcc;

import java.io.InputStream;
import java.io.OutputStream;

class deform{
    static native long a(InputStream DeformStream, boolean version);
    static native void z(long deform);
    static native int[] getfacelandmarks(long deform);
    static native void getfacedeformstream(long deform, OutputStream DeformStream,boolean send_tcp);
}
