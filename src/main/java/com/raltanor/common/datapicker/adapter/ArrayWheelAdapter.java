/*
 * Serves String array entries to a wheel picker by index, returning null for any index outside 0
 * to length - 1.
 */
package com.raltanor.common.datapicker.adapter;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private int maxLength;
    private String[] items;

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            String item =  items[index].toString();
            return item;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return this.maxLength;
    }
}
