package com.raltanor.headportrait.share;

/**
 * What the share under way is (a background picture, an expression) and where it came from, for
 * the share's answer to read.
 */
public class ShareState {
    public static String shareType;
    public static String shareSource;
}
