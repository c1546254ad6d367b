/*
 * Wheel adapter over a string array: getItem returns the entry at an in-range index and null
 * otherwise, and getMaximumLength reports the stored maxLength instead of measuring entries.
 */
package com.raltanor.headportrait.datapicker.adapter;

public class ArrayWheelAdapter implements WheelAdapter
{

    private String[] items;

    /** The maximum length of items */
    private int maxLength;

    @Override
    public String getItem(int index)
    {
        if (index >= 0 && index < items.length)
        {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount()
    {
        return items.length;
    }

    @Override
    public int getMaximumLength()
    {
        return maxLength;
    }

}
