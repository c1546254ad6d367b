package net.telrevan.aimee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicTestUtil {

    /**
     * The cutoff is parsed in the device's default time zone. If parsing fails, the result is
     * reported as not expired.
     */
    public static boolean isExpired() {
        boolean isExpired = false;


        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Date date = null;
        long lastTimeStamp = 0;

        try {
            date = formatter.parse("20180930 23:59:59");
            lastTimeStamp = date.getTime();

            long curTimeStamp = System.currentTimeMillis();
            isExpired = curTimeStamp > lastTimeStamp;
        } catch (ParseException e) {
            e.printStackTrace();


            isExpired = false;
        }


        return isExpired;

    }

}
