/*
 * Static helpers that turn millisecond or second counts into countdown or duration text and format
 * prices and currency symbols. The time helpers compare against BigDecimal millisecond constants
 * and divide with ROUND_DOWN, so each unit count is truncated; the unit words come from string
 * resources of the given Context. Negative input gives an empty string, and any exception inside
 * them is printed and also gives an empty string. The price helpers use Locale.US, so the decimal
 * separator is always a dot.
 */
package com.raltanor.headportrait.ecommerce;

import android.content.Context;

import com.raltanor.headportrait.R;

import java.math.BigDecimal;
import java.util.Locale;

public class SetEcommerceUtil {
    public static final  BigDecimal ZERO = new BigDecimal(0L);
    public static final BigDecimal ONE = new BigDecimal(1L);
    public static final BigDecimal MILLIS_PER_MINUTE = new BigDecimal(60 * 1000L);
    public static final BigDecimal MILLIS_PER_SECOND = new BigDecimal(1 * 1000L);
    public static final BigDecimal MILLIS_PER_HOUR = new BigDecimal(60 * 60 * 1000L);
    public static final BigDecimal MILLIS_PER_DAY = new BigDecimal(24 * 60 * 60 * 1000L);
    public static final BigDecimal MILLIS_PER_WEEK = new BigDecimal(7 * 24 * 60 * 60 * 1000L);
    /**
     * 30 × 86,400,000 = 2,592,000,000 ms, too large for an int.
     */
    public static final BigDecimal MILLIS_PER_30_DAYS = new BigDecimal("2592000000");

    /**
     * 将时间转换为时钟的格式
     */
    public static String formatClock(long timer) {
        // 125,000 ms gives min 2 and sec 5, so "02:05"; minutes are not capped, so 3,900,000 ms
        // gives "65:00".
        long min = timer / (60 * 1000);
        long sec = (timer % (60 * 1000)) / 1000;
        StringBuffer sb = new StringBuffer();
        // For non-negative values this is true below 10, adding the leading zero.
        if (min / 10 <= 0) {
            sb.append("0");
        }
        sb.append(min + ":");
        if (sec / 10 <= 0) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    /**
     * 返回剩余时间，返回小时/天。如果时间低于一小时返回时钟格式formatClock
     */
    public static String formatRemaining(long timer, Context context) {
        try {
            if (timer < 0) {
                return "";
            }
            BigDecimal time = new BigDecimal(timer);
            // compareTo returns -1 only for strictly less, so exactly one hour takes the hour
            // branch.
            if (time.compareTo(MILLIS_PER_HOUR) == -1) {
                return formatClock(timer);
            } else if (time.compareTo(MILLIS_PER_DAY) == -1) {
                // 5,400,000 ms (1.5 h) truncates to "1", then a space and the hour word; unlike
                // formatDuration, this method puts a space before the unit.
                return time.divide(MILLIS_PER_HOUR, 0, BigDecimal.ROUND_DOWN).toString() + " " + context.getResources().getString(R.string.e_hour);
            } else {
                return time.divide(MILLIS_PER_DAY, 0, BigDecimal.ROUND_DOWN).toString() + " " + context.getResources().getString(R.string.e_day);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将s转毫秒，毫秒转换为最小的时间 单位。
     * 1s
     * 1min
     * 1hour
     * 1day
     */
    public static String formatDuration(long s, Context context) {
        long timer = s * 1000;
        try {
            if (timer < 0) {
                return "";
            }
            BigDecimal time = new BigDecimal(timer);
            // 90 s becomes 90,000 ms, falls into the minute branch and gives "1" plus the minutes
            // word.
            if (time.compareTo(MILLIS_PER_MINUTE) == -1) {
                return time.divide(MILLIS_PER_SECOND, 0, BigDecimal.ROUND_DOWN).toString() + context.getResources().getString(R.string.e_second);
            } else if (time.compareTo(MILLIS_PER_HOUR) == -1) {
                return time.divide(MILLIS_PER_MINUTE, 0, BigDecimal.ROUND_DOWN).toString() + context.getResources().getString(R.string.e_minutes);
            } else if (time.compareTo(MILLIS_PER_DAY) == -1) {
                return time.divide(MILLIS_PER_HOUR, 0, BigDecimal.ROUND_DOWN).toString() + context.getResources().getString(R.string.e_hour);
            } else {
                // 93,600 s is 1 day and 7,200,000 ms left, giving "1" + day + "2" + hour; any
                // remainder under an hour still appends "0" + hour, and only an exact whole day
                // drops the hour part.
                String day = time.divide(MILLIS_PER_DAY, 0, BigDecimal.ROUND_DOWN).toString();
                long otherTimer = timer - Integer.parseInt(day) * (24 * 60 * 60 * 1000L);
                if (otherTimer > 0) {
                    String hour = new BigDecimal(otherTimer).divide(MILLIS_PER_HOUR, 0, BigDecimal.ROUND_DOWN).toString();
                    return day + context.getResources().getString(R.string.e_day) + hour + context.getResources().getString(R.string.e_hour);
                } else {
                    return day + context.getResources().getString(R.string.e_day);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrencySymbol(String currencyCode) {
        // Null returns "$", while any unlisted code falls to "US$"; codes must match exactly in
        // upper case.
        if (null == currencyCode) {
            return "$";
        }
        String bizSymbol = "";
        switch (currencyCode) {
            case "USD":
                bizSymbol = "US$";
                break;
            case "CNY":
                bizSymbol = "¥";
                break;
            case "GBP":
                bizSymbol = "￡";
                break;
            case "JPY":
                bizSymbol = "¥";
                break;
            case "EUR":
                bizSymbol = "€";
                break;
            case "KPW":
            case "KRW":
                bizSymbol = "₩";
                break;
            case "XPF":
                bizSymbol = "Fr";
                break;
            case "HKD":
                bizSymbol = "HK$";
                break;
            case "TWD":
                bizSymbol = "NT$";
                break;
            default:
                bizSymbol = "US$";
        }
        return bizSymbol;
    }

    /**
     * Rounds to two decimals, so 2.5 becomes "2.50".
     */
    public static String formatPrice(float price) {
        return String.format(Locale.US, "%.2f", price); // 只保留两位小数。
    }

    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price); // 只保留两位小数。
    }

    /**
     * Input that cannot be parsed, such as "abc", is returned unchanged; null makes parseFloat
     * throw and null is returned; "7" becomes "7.00".
     */
    public static String formatPriceString(String priceStr) {
        try {
            float price = Float.parseFloat(priceStr);
            return String.format(Locale.US, "%.2f", price); // 只保留两位小数。
        } catch (Exception ex) {
            return priceStr;
        }
    }
}
