/*
 * Holds one country entry's name, sort letter, ISO code, dial prefix and phone number; every field
 * starts as an empty string.
 */
package com.raltanor.headportrait.set.util;

public class CountryBean {
    /*# 字段_国家名字 */
    public String mCountryName = "";
    /*# 字段_国家名称缩写字母简拼 */
    public String mCountryNameSortLetter = "";
    /*# 字段_国家编号ISO */
    public String mCountryIso = "";
    /*# 字段_国家电话区号被前缀 */
    public String mDialPrefix = "";
    /*# 手机号 */
    public String mPhoneNumber = "";
}
