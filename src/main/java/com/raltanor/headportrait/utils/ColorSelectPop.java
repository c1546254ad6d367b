package com.raltanor.headportrait.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltanor.headportrait.changebody.operators.ColorManager;

/**
 * Picks the comics' colour scheme (ColorManager's colour types); the older home shows it when
 * Util.showColorSelect is on. The pick is kept and applied at once.
 */
public class ColorSelectPop extends PopupWindow {

    private static final int[] COLOR_TYPES = {10, 20, 10100, 10300, 10400, 10600, 10700};

    public ColorSelectPop(Context context, int width, int height) {
        super(width, height);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        for (final int type : COLOR_TYPES) {
            TextView item = new TextView(context);
            item.setText(String.valueOf(type));
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesManager.getInstance().putInt("colorType", type);
                    SharedPreferencesManager.getInstance().putBoolean("has_set_color_type", true);
                    ColorManager.init();
                    dismiss();
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
