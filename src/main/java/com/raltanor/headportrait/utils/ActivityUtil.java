/*
 * Holds app-wide static state, with a display mode that starts at 1.
 */
package com.raltanor.headportrait.utils;

import android.app.Activity;

public class ActivityUtil {

    private static Activity currentActivity = null;
    public static int displayMode = 1;
}
