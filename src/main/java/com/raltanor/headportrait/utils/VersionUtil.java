/*
 * Sets a view's background to the ripple_with_no_mask drawable, replacing its previous background.
 */
package com.raltanor.headportrait.utils;

import android.view.View;

import com.raltanor.headportrait.R;

public class VersionUtil {
    public static void applyRippleBackground(View view) {
        view.setBackgroundResource(R.drawable.ripple_with_no_mask);
    }
}
