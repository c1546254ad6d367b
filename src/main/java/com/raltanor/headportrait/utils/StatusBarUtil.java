/*
 * Styles an activity's status bar: both methods set the same flags on the window's decor view,
 * laying content out under the bar with dark icons, and differ only in the bar color, transparent
 * or white.
 */
package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {


    /**
     * 设置透明状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        //SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 状态栏深色字体图标
        //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 布局延伸到状态栏区域
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //设置自定义状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);

    }



    /**
     * 设置非透明状态栏 白色背景,深色字体图标
     */
    public static void setWhiteStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // With the layout flag kept, content still extends under the bar, which the opaque white
        // color then covers.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.WHITE);
    }


}
