/*
 * Wraps a native handle in nativeContext that the constructor sets from TN.a. destroy passes a
 * non-zero handle to TN.z once and then zeroes it, so later calls do nothing.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class HairListNew extends MCObject {

    public HairListNew(InputStream in) {
        nativeContext = TN.a(in);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            TN.z(nativeContext);
        }
        nativeContext = 0;
    }

    public String[] getHairs(HairSigNew sig, boolean male, int version, int gender, int ages) {
        // When either handle is zero, after destroy or never set, this throws
        // IllegalStateException instead of passing zero on; a null sig throws NullPointerException
        // here.
        if (nativeContext == 0 || sig.nativeContext == 0) {
            throw new IllegalStateException();
        }
        return TN.b(nativeContext, sig.nativeContext, male, version, gender, ages);
    }
}
