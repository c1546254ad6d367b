/*
 * Holds one public static int, dressingValue, which any code in the process can read or write.
 */
package com.raltanor.headportrait.dressing;

public class DressingUtil {
    public static int dressingValue;
}
