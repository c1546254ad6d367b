package com.raltanor.headportrait.utils.customviews;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Digit keyboard for the pay password: a panel at the bottom of the screen whose keys type into
 * the bound input (the last key deletes).
 */
public class MKeyBorad4Pay implements View.OnClickListener {
    private final Activity activity;
    private final PopupWindow popup;
    private EditText input;

    public MKeyBorad4Pay(Activity activity) {
        this.activity = activity;
        LinearLayout keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(Color.LTGRAY);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232b"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(activity);
            for (int col = 0; col < 3; col++) {
                Button key = new Button(activity);
                key.setText(labels[row * 3 + col]);
                key.setTag(labels[row * 3 + col]);
                key.setOnClickListener(this);
                line.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keys.addView(line);
        }
        popup = new PopupWindow(keys, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MKeyBorad4Pay bindInput(EditText input) {
        this.input = input;
        // The panel replaces the system keyboard for this input.
        input.setShowSoftInputOnFocus(false);
        return this;
    }

    public void show() {
        final View root = activity.getWindow().getDecorView();
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !popup.isShowing()) {
                    popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (input == null || key.isEmpty()) {
            return;
        }
        if ("\u232b".equals(key)) {
            int length = input.getText().length();
            if (length > 0) {
                input.getText().delete(length - 1, length);
            }
        } else {
            input.append(key);
        }
    }
}
