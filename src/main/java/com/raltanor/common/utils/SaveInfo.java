package com.raltanor.common.utils;

/**
 * Holds the fields that SaveUtil serializes to JSON before compressing it.
 */
public class SaveInfo {
    public String content;
    /** The emoticon a saved file was made from. */
    public String resId;
}
