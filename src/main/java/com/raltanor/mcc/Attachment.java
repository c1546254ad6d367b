/*
 * Holds a native attachment handle loaded from a stream, with faceMake set to true when omitted.
 * It can also be an empty shell whose handle CartoonMe.processImage assigns directly.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class Attachment extends MCObject {

    public Attachment(InputStream is) {
        nativeContext = K.init(is, true);
    }

    public Attachment(InputStream is, boolean faceMake) {
        nativeContext = K.init(is, faceMake);
    }

    Attachment(){}

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            K.z(nativeContext);
        }
        nativeContext = 0;
    }
}
