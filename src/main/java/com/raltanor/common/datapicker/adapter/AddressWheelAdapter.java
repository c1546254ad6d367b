/*
 * Supplies location names to a wheel picker and shortens any name wider than about a third of the
 * screen. The constructor gives a private Paint a 14dp text size, and getItem measures each name
 * with that Paint before returning it.
 */
package com.raltanor.common.datapicker.adapter;

import android.graphics.Paint;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.set.entity.local.LocationBase;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.utils.Util;

import java.util.List;

public class AddressWheelAdapter implements WheelAdapter{
    private int maxLength;
    private int screenWidth = ScreenConstants.getScreenWidth();
    /**
     * For a 1080-pixel-wide screen this is 1080 / 3 - 50 = 310 pixels.
     */
    private int maxTextWidth = screenWidth / 3 - 50;
    private List<LocationBase> locations;
    private Paint textPaint;

    public AddressWheelAdapter() {
        super();
        textPaint = new Paint();
        float textSize = Util.dip2px(CrashApplicationLike.getAppContext(), 14f);
        textPaint.setTextSize(textSize);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < locations.size()) {
            String item = locations.get(index).name;
            float textWidth = textPaint.measureText(item);
            if(textWidth > maxTextWidth){
                // Once a name is too wide, characters are dropped from its end until the name plus
                // "..." fits within the limit.
                while(textWidth > maxTextWidth){
                    item = item.substring(0, item.length()-1);
                    textWidth = textPaint.measureText(item + "...");
                }
                item += "...";
            }
            return item;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return locations.size();
    }
    @Override
    public int getMaximumLength() {
        return this.maxLength;
    }
}
