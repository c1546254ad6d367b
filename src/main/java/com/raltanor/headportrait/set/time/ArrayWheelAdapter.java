/*
 * Serves a fixed array to a wheel by index, showing each element via toString and reporting a
 * caller-given maximum length.
 */
package com.raltanor.headportrait.set.time;

/**
 * Wheel adapter over a fixed array; its items are shown by their text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;
    private final int maxLength;

    /**
     * maxLength is kept as given, not measured from the items' text.
     */
    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes, such as -1 or items.length, return null rather than throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
