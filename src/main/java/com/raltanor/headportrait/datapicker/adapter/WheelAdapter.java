/*
 * Contract through which a wheel reads its item text, item count and widest label length.
 */
package com.raltanor.headportrait.datapicker.adapter;

public interface WheelAdapter
{

    public String getItem(int index);

    public int getItemsCount();

    public int getMaximumLength();

}
