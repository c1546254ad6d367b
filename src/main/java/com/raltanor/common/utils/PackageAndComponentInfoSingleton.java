/*
 * Has a private constructor and one empty inner class, and no other members.
 */
package com.raltanor.common.utils;

public class PackageAndComponentInfoSingleton {
    private PackageAndComponentInfoSingleton() {
    }


    class ForegroundAppInfo {
    }

}
