/*
 * Reports version support; isVersionSupported returns true for every call.
 */
package com.raltanor.headportrait.utils;

public final class VersionUtils {

    public static boolean isVersionSupported() {
        return true;
    }
}
