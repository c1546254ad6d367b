/*
 * Holds a native hair list loaded from a stream through SegmentNativeBridge. It returns matching
 * hair entries as an int array for a given HairSig, and destroy frees and zeroes the handle.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class HairList extends MCObject {

    public HairList(InputStream is) {
        nativeContext = SegmentNativeBridge.a(is);
    }

    public int[] getHairs(HairSig hairSig, boolean isFace, int type, int option) {
        // Both handles are checked, so a zero or destroyed HairSig also throws
        // IllegalStateException.
        if (nativeContext != 0 && hairSig.nativeContext != 0) {
            return SegmentNativeBridge.b(nativeContext, hairSig.nativeContext, isFace, type, option);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            SegmentNativeBridge.z(nativeContext);
        }
        nativeContext = 0;
    }

}
