package com.raltanor.mcc;

import java.io.InputStream;

/**
 * The hair signature that HairListNew matches, read from a stream or computed by
 * CartoonMe.getHairSigNew.
 */
public class HairSigNew extends MCObject {

    public HairSigNew(InputStream is) {
        nativeContext = TN.c(is);
    }

    HairSigNew() {
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            TN.d(nativeContext);
        }
        nativeContext = 0;
    }
}
