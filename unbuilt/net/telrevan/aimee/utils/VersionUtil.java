/*
 * Gives a view the ripple_with_no_mask drawable as its background, replacing whatever background
 * it had.
 */
package net.telrevan.aimee.utils;

import android.view.View;

import com.raltanor.headportrait.R;

public class VersionUtil {

    public static void setRippleBackground(View view) {
        view.setBackgroundResource(R.drawable.ripple_with_no_mask);
    }


}
