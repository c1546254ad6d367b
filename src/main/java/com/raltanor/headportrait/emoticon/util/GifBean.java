package com.raltanor.headportrait.emoticon.util;

/**
 * Holds a single private index that starts at 0.
 */
public class GifBean {
    private int index = 0;
}
