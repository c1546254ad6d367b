/*
 * Helpers for display text: one drops a fractional part that is all zeros, the other reshapes a
 * date string.
 */
package com.raltanor.headportrait.beanmall.util;

public class DeleteInvalidDecimal {
//当取到的小数后面的小数都是0时，则取整数，否则返回带小数的数值
    public static String deleteInvalidDecimal(String str) {
        if (str.indexOf(".") < 0) return str;
        char[] decaimal = str.substring(str.indexOf(".") + 1, str.length()).toCharArray();
        for (int j = 0; j < decaimal.length; j++) {
            if (Integer.parseInt(String.valueOf(decaimal[j])) > 0) {
                return str;
            }
        }
        return str.substring(0, str.indexOf("."));
    }
    /**
     * Takes the text after the first '/' up to the first space and turns the remaining '/' into
     * '.', so "a/b/c d" becomes "b.c".
     */
    public static String getTime(String utcTime) {
        return utcTime.substring(utcTime.indexOf("/")+1,utcTime.indexOf(" ")).replace("/",".");
    }
}
