/*
 * Natives that turn an InputStream into a long handle, plus z, which takes one.
 */
package com.raltanor.mcc;

import java.io.InputStream;

class K 
{
    static native long a(InputStream stream);

    static native long init(InputStream stream, boolean shouldClose);

    static native void z(long stream);
}
