/*
 * Supplies wheel labels for the consecutive integers minValue to maxValue, formatted with
 * String.format when a format is given or, for type "month", turned into names by
 * WheelMain.getMonthLanguage. getItem wraps indexes past the end back to the start, and
 * getMaximumLength estimates label width from the digit count or, for months, from the locale
 * reported by Util.isLanguage.
 */
package com.raltanor.headportrait.set.time;

import android.app.Activity;
import android.util.Log;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;
    Activity activity;
    String type;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue, Activity activity, String type) {
        this(minValue, maxValue, null, activity, type);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format, Activity activity, String type) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.activity = activity;
        this.type = type;
    }

    public NumericWheelAdapter(Activity activity, String type) {
        // Defaults give 0 to 9, ten items.
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, activity, type);
    }

    @Override
    public String getItem(int index) {
        Log.d("wheel", "getItem()>>>>>> getItemsCount()" + getItemsCount() + "  index" + index);
        String str = null;
        // An in-range index maps directly, e.g. with 1 to 12 index 4 gives 5; a negative index
        // matches no branch and returns null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            Log.d("wheel", "getItem()>>>>>>format value... " + (format != null ? String.format(format, value) : Integer.toString(value)));
            str = type == "month" ? WheelMain.getMonthLanguage(activity, value) : format != null ? String.format(format, value) : Integer.toString(value);
        } else if (index > getItemsCount()) {
            int value = index - getItemsCount() + minValue;
            Log.d("wheel", "getItem()>>>>>>format value... " + (format != null ? String.format(format, value) : Integer.toString(value)));
            str = type == "month" ? WheelMain.getMonthLanguage(activity, value) : format != null ? String.format(format, value) : Integer.toString(value);
        } else if (index == getItemsCount()) {
            int value = minValue;
            Log.d("wheel", "getItem()>>>>>>format value... " + (format != null ? String.format(format, value) : Integer.toString(value)));
            str = type == "month" ? WheelMain.getMonthLanguage(activity, value) : format != null ? String.format(format, value) : Integer.toString(value);
        }
        return str;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count, e.g. 1 to 12 gives 12; if max is below min it is zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Digit count of the widest absolute value plus one for a minus sign, e.g. -5 to 12 gives
        // 2 + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        // month names outside Chinese are shown as three-letter text
        if (type == "month" && Util.isLanguage(activity) != Util.LANGUAGE_CHINA) {
            if (Util.isLanguage(activity) == Util.LANGUAGE_PORTUGUESA) {
                maxLen = 3;
            } else {
                maxLen = 3;
            }
        }
        return maxLen;
    }
}
