package com.raltanor.mcc;

/**
 * Native entry point that frees a FaceAvatar's native object (library mcc, not in the tree).
 */
class FaceAvatarNative {
    static native void release(long nativeContext);
}
