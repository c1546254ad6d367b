/*
 * Shortens a count to whole thousands, millions or billions with a plus-sign suffix.
 */
package com.raltanor.headportrait.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility for number operations
 */
public class NumberUtil {

    private static final String[] unitSuffixes = {"", "K+", "M+", "G+"};
    private static final Pattern numberPattern = Pattern.compile("(\\d+(?:\\.\\d+)?)([KMG]?)");

    public static String formatNumber(double number) {
        int unitIndex = 0;
        while (number >= 1000) {
            unitIndex++;
            number /= 1000;
        }
        // Example: 15320 divides once to 15.32, floors to 15 and prints as 15K+. 999 stays 999
        // with no suffix.
        number = Math.floor(number);
        return String.format(Locale.ENGLISH, "%.0f", number) + unitSuffixes[unitIndex];
    }

}
