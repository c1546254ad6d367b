/*
 * Holds a native handle in the same way Head does. set and reset forward to TintNativeBridge and
 * throw IllegalStateException after destroy has zeroed the handle. Head.setTint and
 * HeadCPU.setTint reject a destroyed Tint.
 */
package com.raltanor.mcc;

public class Tint extends MCObject {
    public Tint() {
        nativeContext = TintNativeBridge.a();
    }

    @Override
    public void destroy() {
        long c = nativeContext;
        if(c != 0) TintNativeBridge.z(c);
        nativeContext = 0;
    }

    public void reset()
    {
        long c = nativeContext;
        if(c == 0) throw new IllegalStateException();

        TintNativeBridge.c(c);
    }
    public void set(String attachId, float[] argbValue)
    {
        long c = nativeContext;
        if(c == 0) throw new IllegalStateException();

        TintNativeBridge.b(c, attachId, argbValue);
    }
}
