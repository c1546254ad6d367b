/*
 * Holds a native hair signature handle, read from a stream or assigned by CartoonMe.getHairSig
 * through the package-private constructor. HairList reads this handle when matching.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class HairSig extends MCObject {

    public HairSig(InputStream is) {
        nativeContext = StreamHandleNativeBridge.a(is);
    }

    HairSig() {
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            StreamHandleNativeBridge.z(nativeContext);
        }
        nativeContext = 0;
    }

}
