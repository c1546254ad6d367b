/*
 * Formats a year, month and day for display according to the current language index.
 */
package com.raltanor.headportrait.set.util;

import android.app.Activity;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.control.DataWheelMain;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

public class UserInfoGet {
    /**
     * Index 1 writes the year, month and day, each followed by its localized unit string. Every
     * other index gives the month name, a space, the day, ", " and the year. In those branches the
     * month must parse as an integer, or Integer.parseInt throws NumberFormatException.
     */
    public static String getDataShow(Activity act, String year, String month, String day) {
        if (LanguageManager.getLanguageIndex() == 1) {
            return new StringBuffer().append(year).append(act.getResources().getString(R.string.year)).append(month)
                    .append(act.getResources().getString(R.string.month)).append(day).append(act.getResources().getString(R.string.day))
                    .toString();
        } else if (LanguageManager.getLanguageIndex() == 2) {
            return new StringBuffer().append(DataWheelMain.getMonthName(act, Integer.parseInt(month))).append(" " + day).append(", ")
                    .append(year).toString();
        } else {
            return new StringBuffer().append(DataWheelMain.getMonthName(act, Integer.parseInt(month))).append(" " + day).append(", ")
                    .append(year).toString();
        }
    }
}
