/*
 * Holds two lists of AppFlashEggDataBean with a status and description. A static lookup picks,
 * from a given list, the entry whose start-to-expiry window contains the current moment.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings("all")
public class AppFlashEggDataModel {
    public int StatusCode;
    public String Description;
    public List<AppFlashEggDataBean> FlashDataList;
    public List<AppFlashEggDataBean> EggDataList;

    /**
     * 获取Flash
     */
    public static AppFlashEggDataBean getFlashDataToday(List<AppFlashEggDataBean> FlashDataList){
        // No zone is set, so the strings are read in the device's default time zone; the formatter
        // is local to this call and not shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long today = System.currentTimeMillis();
        try {
            // Returns the first matching entry in list order. A null list throws
            // NullPointerException, and an empty list yields null.
            for (AppFlashEggDataBean bean : FlashDataList) {
                long start = format.parse(bean.PageStartAt).getTime();
                long end = format.parse(bean.PageExpireAt).getTime();
                // Start is inclusive and end exclusive: with start 10:00 and end 12:00, 10:00
                // matches but 12:00 does not.
                if (today>=start&&today<end){
                    return bean;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
