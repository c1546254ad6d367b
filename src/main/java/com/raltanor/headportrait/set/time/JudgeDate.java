/*
 * Checks whether a string parses strictly under a date pattern.
 */
package com.raltanor.headportrait.set.time;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class JudgeDate {
    // 判断值是否为null
    public static boolean isNull(String str) {
        return str == null;
    }

    // 判断日期是否是 （本系统）可用的格式
    public static boolean isDate(String strDate, String pattern) {
        if (isNull(strDate)) {
            return false;
        }
        // Strict parsing rejects out-of-range fields such as month 13; an invalid pattern throws
        // here, outside the try.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setLenient(false);
        try {
            df.format(df.parse(strDate));
        } catch (Exception e) {
            // 如果抛出异常，return false
            return false;
        }
        return true;
    }
}
