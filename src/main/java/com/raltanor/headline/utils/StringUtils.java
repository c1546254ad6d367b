package com.raltanor.headline.utils;

/**
 * String Utils
 */
public class StringUtils {
}
