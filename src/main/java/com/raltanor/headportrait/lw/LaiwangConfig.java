/*
 * Holds the Laiwang app key and secret as mutable static strings.
 */
package com.raltanor.headportrait.lw;

public class LaiwangConfig {

    public static String appKey = "YOUR_LAIWANG_APP_KEY";
    public static String appSecret = "YOUR_LAIWANG_APP_SECRET";
}
