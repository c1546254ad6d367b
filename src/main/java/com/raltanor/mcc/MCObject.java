/*
 * Base for classes holding a native handle where 0 means invalid; finalize calls destroy.
 */
package com.raltanor.mcc;

abstract class MCObject {
    long nativeContext;
    public abstract void destroy();

    @Override
    protected void finalize() throws Throwable {
        destroy();
    }

    public boolean isValid() {
        return nativeContext != 0;
    }
}
