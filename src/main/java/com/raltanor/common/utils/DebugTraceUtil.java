/*
 * The private constructor blocks outside instantiation, and the class has no other members.
 */
package com.raltanor.common.utils;

public class DebugTraceUtil {
    private DebugTraceUtil() {
    }
}
