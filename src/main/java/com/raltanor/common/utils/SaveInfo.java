package com.raltanor.common.utils;

/**
 * Holds the fields that SaveUtil serializes to JSON before compressing it: a saved emoticon's text
 * or its resource id.
 */
public class SaveInfo {
    public String content;
    public String resId;
}
