/*
 * Holds one constant string, testValue, which is fixed to null.
 */
package com.raltanor.headportrait.dressing;

public class TestUtil {
    public static final String testValue = null;
}
