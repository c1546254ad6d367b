package com.raltanor.headportrait.utils;

/**
 * Texts the app fills in at run time.
 */
public class AppStrings {
    public static String appName;
}
