/*
 * Sets the minimum width of scrollable tabs to one third of the Activity's display width, whatever
 * the tab count. It does this by writing TabLayout's private minimum-width field by reflection
 * after each tab is added through the overload that takes an Activity.
 */
package com.raltanor.headportrait.emoticon.activity.ui.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class MyTabLayoutNew extends TabLayout{
    public MyTabLayoutNew(Context context) {
        super(context);
    }

    public MyTabLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";

    /**
     * Only this overload applies the width; the inherited addTab(tab) leaves it unchanged. The
     * Activity is needed to read the display metrics.
     */
    public void addTab(@NonNull Tab tab,Activity context) {
        super.addTab(tab);
        initTabMinWidth(context);
    }

    /**
     * For example, a display 1080px wide gives a minimum of 360px per tab. If the field lookup or
     * write fails, the stack trace is printed and the width stays as it was.
     */
    private void initTabMinWidth(Activity context) {
        DisplayMetrics outMetric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetric);
        int screenWidth = outMetric.widthPixels;
        int tabMinWidth = screenWidth / 3;
        try {
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            field.set(this, tabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
