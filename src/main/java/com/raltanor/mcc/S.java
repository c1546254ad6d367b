/*
 * Native bindings: a consumes an InputStream and returns a long, which z takes.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class S {
    static native long a(InputStream stream);

    static native void z(long buffer);
}
