/*
 * Date and time text helpers plus a per-resource unlock flag. formatDate and formatRelativeTime
 * build localised strings from month-name and relative-time resources, and parseTimeMillis reads
 * full date-time strings. The flag methods read and write one boolean preference per resource
 * code, which DailyNewAdapter checks when deciding whether a row is locked.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DailyUtil {
    /**
     * Maps a 0-based Calendar month to its name resource; JANUARY is 0, so a parsed month field of
     * 03 gives index 2. Any value outside the range gets the January name.
     */
    private static String getMonthName(Context context, int month) {
        switch(month){
            case Calendar.JANUARY:
                return context.getString(R.string.month_january);

            case Calendar.FEBRUARY:
                return context.getString(R.string.month_february);

            case Calendar.MARCH:
                return context.getString(R.string.month_march);

            case Calendar.APRIL:
                return context.getString(R.string.month_april);

            case Calendar.MAY:
                return context.getString(R.string.month_may);

            case Calendar.JUNE:
                return context.getString(R.string.month_june);

            case Calendar.JULY:
                return context.getString(R.string.month_july);

            case Calendar.AUGUST:
                return context.getString(R.string.month_august);

            case Calendar.SEPTEMBER:
                return context.getString(R.string.month_september);

            case Calendar.OCTOBER:
                return context.getString(R.string.month_october);

            case Calendar.NOVEMBER:
                return context.getString(R.string.month_november);

            case Calendar.DECEMBER:
                return context.getString(R.string.month_december);

            default:
                return context.getString(R.string.month_january);
        }
    }

    public static String formatDate(Context context, String date_) {
        try {
            // Accepts only yyyy-MM-dd, read in the default time zone. Input that fails to parse
            // makes the method return an empty string.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = new GregorianCalendar();
            cal.setTime(df.parse(date_));

            String month = getMonthName(context, cal.get(Calendar.MONTH));
            // The day of the month is inserted into the month_day resource pattern.
            String day = String.format(context.getString(R.string.month_day), cal.get(Calendar.DAY_OF_MONTH));
            String date = "";

            // Language types 2, 6, 7 and 9 put the day before the month and end with a comma.
            // Every other type gives month then day followed by a space.
            switch(LanguageManager.getLanguageType()) {
                case 0:
                case 5:
                    date = String.format("%s %s", month, day) + " ";
                    break;

                case 1:
                case 3:
                case 4:
                    date = String.format("%s %s", month, day) + " ";
                    break;

                case 2:
                case 6:
                case 7:
                case 9:
                    date = String.format("%s %s", day, month) + ",";
                    break;

                default:
                    date = String.format("%s %s", month, day) + " ";
                    break;
            }

            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String formatRelativeTime(Context context, long timestamp){
        long currentTimeMillis = new Date().getTime();
        // A timestamp later than now makes the difference negative, so it falls into the just-now
        // case.
        long timeDifference = currentTimeMillis - timestamp;

        if(timeDifference < 60000L)
            return context.getString(R.string.time_just_now);

        if(timeDifference < 3600000L)
            return String.format(context.getString(R.string.time_minutes_ago), timeDifference/1000/60);

        if(timeDifference < 86400000L)
            return String.format(context.getString(R.string.time_hours_ago), timeDifference/1000/60/60);

        // Once a day or more has passed, a timestamp whose formatted date matches that of exactly
        // 24 hours ago shows as yesterday plus its time. Older timestamps go through formatDate,
        // whose date part is empty if Util.formatDate's text does not parse as yyyy-MM-dd.
        if (Util.formatDate(timestamp).equals(Util.formatDate(currentTimeMillis - 86400000L)))
            return context.getString(R.string.time_yesterday) + " " + Util.formatTime(timestamp);

        return formatDate(context, Util.formatDate(timestamp)) + " " + Util.formatTime(timestamp);
    }

    public static long parseTimeMillis(String date) {
        try {
            // Requires yyyy-MM-dd HH:mm:ss in the default time zone and returns 0 when parsing
            // fails; setResources relies on that 0 never being in the future.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = new GregorianCalendar();
            cal.setTime(df.parse(date));

            return cal.getTimeInMillis();
        } catch(ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean isAdvertised(String resCode) {
        // One preference per resource code under the adved_ prefix. It reads false until
        // markAdvertised sets it, and nothing in this class clears it again.
        return SharedPreferencesManager.getInstance().getBoolean("adved_" + resCode, false);
    }

    public static void markAdvertised(String resourceCode) {
        SharedPreferencesManager.getInstance().putBoolean("adved_" + resourceCode, true);
    }

    /** The names the GIF editor and the search cards read and set the same flag by. */
    public static boolean isUnlocked(String resCode) {
        return isAdvertised(resCode);
    }

    public static boolean isAdViewed(String resCode) {
        return isAdvertised(resCode);
    }

    public static void unlock(String resourceCode) {
        markAdvertised(resourceCode);
    }
}
