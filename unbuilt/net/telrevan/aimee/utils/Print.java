/*
 * Logs for debugging only. Every method returns at once unless debugEnabled is set, and a call
 * with a null class, method or message writes nothing. logDebug also sends to Logcat when logLevel
 * allows it, and logDebug, logInfo and logWarning all append the same record to a file through
 * writeLogFile.
 */
package net.telrevan.aimee.utils;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;

public class Print {
    /**
     * Copied from Util.isDebug when this class is initialised and final afterwards, so later
     * changes to Util.isDebug are not seen here.
     */
    public static final boolean debugEnabled = Util.isDebug;

    // 不大于 2 时才输出到 Log.d
    public static int logLevel = 0;

    public static String errorFileName = "outError.txt";

    public static void logDebug(String clss, String method, String msg) {
        if (!debugEnabled)
            return;
        if (clss != null && method != null && msg != null) {
            // At the default level of 0, Logcat output is on; raising logLevel above 2 silences
            // Logcat while the file copy continues.
            if (logLevel <= 2)
                Log.d(("类->" + clss + " 方法->") + method, msg);
            writeLogFile(clss, method, msg);
        }
    }


    public static void logInfo(String clss, String method, String msg) {
        if (!debugEnabled)
            return;
        if (clss != null && method != null && msg != null) {
            writeLogFile(clss, method, msg);
        }
    }

    public static void logWarning(String clss, String method, String msg) {
        if (!debugEnabled)
            return;
        if (clss != null && method != null && msg != null) {
            writeLogFile(clss, method, msg);
        }
    }


    /**
     * 追加写入日志文件
     */
    public static void writeLogFile(String clss, String method, String msg) {
        if (!debugEnabled)
            return;
        StringBuilder sb = new StringBuilder();
        if (clss != null && method != null && msg != null) {
            try {
                // The directory is created on demand, and the file is reopened in append mode for
                // every record, so each call costs one open and one close.
                File file = new File(Util.logDirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File logFile = new File(file, "out3.txt");
                PrintWriter writer = new PrintWriter(new FileWriter(logFile, true));
                // Each record is a header line from Util.getLogHeader, then the class, method and
                // message joined by two dots, then an empty line; for A, b and c the second line
                // reads A..b..c.
                writer.write(Util.getLogHeader() + "\n");
                sb.append(clss);
                sb.append("..");
                sb.append(method);
                sb.append("..");
                sb.append(msg);
                sb.append("\n");
                writer.write(sb.toString());
                writer.write("\n");
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
