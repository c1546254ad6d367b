/*
 * Opens NewDressingActivity from the given activity, records that it did so in the public static
 * dressingOpened flag, and replaces the default transition.
 */
package com.raltanor.headportrait.aaheadmanage;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;

public class HMUtil {
    public static boolean dressingOpened;

    public static void openDressing(Activity dressingActivity) {
        dressingOpened = true;
        Intent intent = new Intent(dressingActivity, NewDressingActivity.class);
        dressingActivity.startActivity(intent);
        dressingActivity.overridePendingTransition(2130772029, 2130772030);

    }
}
