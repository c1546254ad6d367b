/*
 * Shows a prompt string on the activity's prompt view, with one of two top drawables picked by
 * showExpression, and hides it again after three seconds. The shared promptCounter decides which
 * run may do the hiding.
 */
package com.raltanor.headportrait.activities;

import android.view.View;

import com.raltanor.headportrait.R;

/**
 * 显示提示文字，3秒后若没有新的提示则自动隐藏
 */
class CameraActivity$14 implements java.lang.Runnable {
    String text;

    boolean showExpression;

    CameraActivity activity;

    @Override
    public void run() {
        if (activity.promptText.getVisibility() == View.VISIBLE) {
            activity.promptText.setVisibility(View.GONE);
        }

        activity.promptText.setText(this.text);

        if (this.showExpression) {
            activity.promptText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.expression_normal), null, null);
        } else {
            activity.promptText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.camera_expression), null, null);
        }

        activity.promptText.setVisibility(View.VISIBLE);

        // Wraps the counter to -1 before it reaches Integer.MAX_VALUE, so the pre-increment below
        // gives 0 and never overflows to Integer.MIN_VALUE.
        if (activity.promptCounter == Integer.MAX_VALUE) {
            activity.promptCounter = -1;
        }

        int expected = ++activity.promptCounter;

        activity.promptText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the latest prompt hides the view. If runs capture 4 and then 5, the delayed
                // check for 4 sees 5 and leaves the newer prompt showing for its full three
                // seconds.
                if (activity.promptCounter == expected
                        && activity.promptText.getVisibility() == View.VISIBLE) {
                    activity.promptText.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }


}
