/*
 * Holds two public, mutable static integer request ids that differ by one.
 */
package com.raltanor.headportrait.utils;

public class RequestResID {
    public static int requestIdFirst = 15501;
    public static int requestIdSecond = 15502;
}
