/*
 * Wheel adapter for the consecutive integers minValue through maxValue. Each label comes from an
 * optional String.format pattern or, for the month type, from DataWheelMain.getMonthName. Indexes
 * past the end wrap back to the start, and getMaximumLength estimates the widest label in
 * characters.
 */
package com.raltanor.headportrait.datapicker.adapter;

import android.app.Activity;

import com.raltanor.headportrait.datapicker.control.DataWheelMain;
import com.raltanor.headportrait.language.control.LanguageManager;

public class NumericWheelAdapter implements WheelAdapter
{

    private int minValue, maxValue;
    private String format;
    Activity activity;
    String type;

    public NumericWheelAdapter(int minValue, int maxValue,Activity activity,String type){
        this(minValue, maxValue, null,activity,type);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format, Activity activity, String type)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public String getItem(int index)
    {
        // In range, index 0 is minValue; e.g. min 1, max 12, index 3 gives 4. A negative index
        // falls through every branch and returns null.
        if (index >= 0 && index < getItemsCount())
        {
            int value = minValue + index;
            if (type == "month"){
                return DataWheelMain.getMonthName(activity,value);
            }
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        else if (index > getItemsCount())
        {
            int value = minValue + (index - getItemsCount());
            if (type == "month"){
                return DataWheelMain.getMonthName(activity,value);
            }
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        else if (index == getItemsCount())
        {
            int value = minValue;
            if (type == "month"){
                return DataWheelMain.getMonthName(activity,value);
            }
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount()
    {
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength()
    {
        // Digits of the larger magnitude plus one for a minus sign; e.g. -5 to 12 gives "12", 2
        // digits, plus 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0)
            maxLen++;
        // Non-Chinese month names are taken as three characters wide whatever the numeric range.
        if (type == "month" && !LanguageManager.isChinese()){
            maxLen = 3;
        }
        return maxLen;
    }

}
