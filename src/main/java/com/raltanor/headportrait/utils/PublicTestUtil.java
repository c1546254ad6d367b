package com.raltanor.headportrait.utils;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicTestUtil {

    /** The test run of the public test build (the comic editor goes back to the camera); nothing in this build turns it on. */
    public static boolean isTesting = false;
    private static ITestListener testListener;

    public interface ITestListener {
        default void onTestChanged() {
        }

        default void onTest() {
        }
    }

    /** The comic editor hears when a screen starts during a test run. */
    public static void setTestListener(ITestListener listener) {
        testListener = listener;
    }

    public static void init(Activity activity) {
        onActivityStart(activity);
    }

    public static void onActivityStart(Activity activity) {
        if (isTesting && testListener != null) {
            testListener.onTestChanged();
        }
    }

    public static void runTest(ITestListener listener) {
        if (isTesting) {
            listener.onTest();
        }
    }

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
