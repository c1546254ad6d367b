package com.raltanor.common.utils;

/**
 * Holds the only field that SaveUtil serializes to JSON before compressing it.
 */
public class SaveInfo {
    public String content;
}
