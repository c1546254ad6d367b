/*
 * Keeps tabs in a scrollable TabLayout wide enough to share the screen evenly, but never narrower
 * than 90dp. After each added tab it works out a minimum width from the screen width and tab
 * count. It then writes that value into TabLayout's private minimum-width field by reflection.
 */
package com.raltanor.headportrait.emoticon.activity.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.utils.Util;

import java.lang.reflect.Field;

public class MyTabLayout extends TabLayout {
    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);
        initTabMinWidth();
    }

    /**
     * Runs after every addTab, so the width is worked out again as tabs are added. For example, a
     * 1080px screen with 4 tabs gives 270. With 16 tabs it gives 67, which is raised to 90dp
     * (270px at density 3).
     */
    private void initTabMinWidth() {
        int count = getTabCount();
        int tabMinWidth = ScreenConstants.getScreenWidth() / count;
        int pixsMinWidth = Util.dip2px(getContext(),90);
        tabMinWidth = tabMinWidth < pixsMinWidth ? pixsMinWidth : tabMinWidth;

        // If the private field is missing or cannot be written, the stack trace is printed and the
        // tab width stays as it was.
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
