/*
 * Wheel adapter over a list of LocationBase entries that returns each entry's name. A name wider
 * than a third of the screen width minus 50 is shortened and given a trailing ellipsis, measured
 * with a Paint set to 14 dip. setData must run before getItem or getItemsCount, since both read
 * the list it stores.
 */
package com.raltanor.headportrait.datapicker.adapter;

import android.graphics.Paint;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.List;

public class AddressWheelAdapter implements WheelAdapter
{

    private List<LocationBase> items;

    private int maxLength;

    private int screenWidth = ScreenConstants.getScreenWidth();

    private int maxTextWidth = screenWidth / 3 - 50;

    private Paint p = new Paint();

    public void setData(List<LocationBase> items, int length){
        this.items = items;
        this.maxLength = length;
    }

    public AddressWheelAdapter(){
        p.setTextSize(Util.dip2px(CrashApplicationLike.getContext(), 14.0F));
    }

    @Override
    public String getItem(int index)
    {
        if (index >= 0 && index < items.size())
        {
            String item = items.get(index).name;
            float tw = p.measureText(item);
            // Shorten names that are too wide and end them with an ellipsis
            if (tw > maxTextWidth){
                // Drops one character per pass and measures the shorter text with "..." attached,
                // stopping once it fits; e.g. with a 310 px limit, a 330 px name loses characters
                // until name plus "..." measures 310 or less.
                while (tw > maxTextWidth) {
                    item = item.substring(0, item.length() - 1);
                    tw = p.measureText(item + "...");
                }
                item = item + "...";
            }
            return item;
        }
        return null;
    }

    @Override
    public int getItemsCount()
    {
        return items.size();
    }

    @Override
    public int getMaximumLength()
    {
        return maxLength;
    }

}
