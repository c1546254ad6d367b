/*
 * Static crash-reporting helpers. They turn a throwable into stack-trace text, build a crash
 * record with app, device, locale, screen and current-activity details, serialize that record to
 * JSON, and append error text to a file under the app root directory. The methods are independent;
 * buildCrashLogInfo can feed toJsonString. Failures are caught and printed rather than thrown, so
 * callers may get a null string, a partly filled record or no file.
 */
package com.raltanor.headportrait.crash.Util;

import android.app.Activity;
import android.os.Build;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.crash.entity.CrashLogBean;
import com.raltanor.headportrait.crash.entity.CrashLogInfoBean;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class OperateMethodUtil {
    /**
     * Subdirectory under Util.rootDirPath used by saveErrorToFile; it is public and mutable, so
     * changing it redirects later writes.
     */
    public static String errorDirName = "Error/";

    public static String toJsonString(CrashLogInfoBean dataMap) {
        String js = null;
        // On any serialization exception the method returns null, so callers must handle a null
        // result.
        try {
            js = Util.toJSONString(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    public static String getStackTraceText(Throwable throwable) {
        StringBuffer stringBuffer = new StringBuffer();
        String result = "";
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();

        // A chain A caused by B yields A's full trace, which already lists B, followed by B's
        // trace printed again.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        result = writer.toString();

        try {
            writer.close();
        } catch (IOException ignored) {
        }

        return stringBuffer.append(result).toString();
    }

    /**
     * The first exception in the try stops filling at that field and leaves later fields null.
     * Extend and the link into crashLogInfoBean are set after the try, so they are present even
     * then.
     */
    public static CrashLogInfoBean buildCrashLogInfo(String DeveloperNum, String MethodName, String extend) {
        CrashLogInfoBean crashLogInfoBean = new CrashLogInfoBean();
        CrashLogBean crashLogBean = new CrashLogBean();
        try {
            crashLogInfoBean.systemKey = "10";
            String build = com.raltanor.headportrait.utils.Util.getBuildCode();
            // For example, version code 12, name 1.2.0 and build 345 give "12 1.2.0_r345"; a null
            // build drops the suffix.
            crashLogBean.AppVersion = com.raltanor.headportrait.utils.Util.getVersionCode() + " " + com.raltanor.headportrait.utils.Util.getVersionNameFromApp() + (build != null ? "_r" + build : "");
            crashLogBean.CreateTime = System.currentTimeMillis() + "";
            crashLogBean.DeveloperNum = DeveloperNum;
            crashLogBean.AppDevice = Build.BRAND + "  " + Build.BOARD + "  " + Build.MODEL;
            crashLogBean.DeviceSystem = GetPhoneInfo.getSystemName() + "  " + GetPhoneInfo.getSystemVersion() + "  " + GetPhoneInfo.getSdkVersion();
            crashLogBean.DeviceUID = GetPhoneInfo.getDeviceUid();
            crashLogBean.FromType = "Android_AiMee";
            crashLogBean.Language = Locale.getDefault().getLanguage();
            crashLogBean.Country = Locale.getDefault().getCountry();
            crashLogBean.CpuInfo = GetPhoneInfo.getCpuInfo();
            crashLogBean.ScreenInfo = ScreenConstants.getScreenWidth() + "x" + ScreenConstants.getScreenHeight();
            crashLogBean.MethodName = MethodName;
            ArrayList<Activity> activities = CrashApplicationLike.activities;
            // The last tracked activity counts as current. An empty list throws
            // IndexOutOfBoundsException, which the catch absorbs, leaving CurrentActivity null.
            crashLogBean.CurrentActivity = activities.get(activities.size() - 1).getLocalClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        crashLogBean.Extend = extend;
        crashLogInfoBean.extend = crashLogBean;
        return crashLogInfoBean;
    }

    public static void saveErrorToFile(String errorContent) {
        String fileName;
        Random random = new Random();
        // The name is the compact timestamp, then "outError", then one random digit 0 to 9. Two
        // saves with the same timestamp can pick the same name, and because FileWriter opens in
        // append mode, such a collision appends to the existing file.
        fileName = com.raltanor.headportrait.utils.Util.getCompactTimestamp() + "outError" + random.nextInt(10) + ".txt";
        Print.d("CrashLogService", "CrashLogService", "saveErrorInfoToFile" + com.raltanor.headportrait.utils.Util.rootDirPath + errorDirName + "/" + fileName);
        File error = new File(com.raltanor.headportrait.utils.Util.rootDirPath + errorDirName );
        // The mkdirs result is ignored. If creation fails, the FileWriter below throws and the
        // catch only prints it.
        if (!error.exists()) {
            error.mkdirs();
        }
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new FileWriter(new File(error, fileName), true));
            printWriter.write(errorContent);
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
