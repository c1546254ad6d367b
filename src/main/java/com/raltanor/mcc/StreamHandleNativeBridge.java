/*
 * Declares two static native methods, one returning and one taking a long.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class StreamHandleNativeBridge {
    static native long a(InputStream in);

    static native void z(long source);

}
