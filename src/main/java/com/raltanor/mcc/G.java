package com.raltanor.mcc;

/**
 * GLContext related native methods
 */
class G 
{
    /**
     * Returns the handle kept in GLContext.nativeContext. z takes that handle on destroy.
     */
    static native long a();

    static native void z(long context);
}
