package com.raltanor.headportrait.utils;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Log printer that also writes the messages to a local file
 */
public class Print {

    /**
     * Copied once when this class loads; later changes to Util.isInitialized are not seen.
     */
    public static final boolean enabled = Util.isInitialized;
    /**
     * Logcat thresholds: logInfo prints only at 0 or 1, logDebug up to 2, logError up to 3.
     */
    public static int logLevel = 0;

    /**
     * Print Debug message
     *
     * @param clazz   the class thats print the debug message
     * @param method  the method thats log
     * @param message debug message
     */
    public static void logDebug(final String clazz, final String method, final String message) {
        if (!enabled) {
            return;
        }

        if (clazz == null || method == null || message == null) {
            return;
        }

        if (logLevel <= 2) {
            Log.d("类->" + clazz + " 方法->" + method, message);
        }

        // The file write runs even when logLevel suppresses the logcat line.
        writeToFile(clazz, method, message);
    }


    /**
     * Print information message
     *
     * @param clazz   the class thats print the information message
     * @param method  the method thats log
     * @param message information message
     */
    public static void logInfo(final String clazz, final String method, final String message) {
        if (!enabled) {
            return;
        }

        if (clazz == null || method == null || message == null) {
            return;
        }

        if (logLevel <= 1) {
            Log.i("类->" + clazz + " 方法->" + method, message);
        }

        writeToFile(clazz, method, message);
    }


    /**
     * Print Error message
     *
     * @param clazz   the class thats print the Error message
     * @param method  the method thats log
     * @param message Error message
     */
    public static void logError(final String clazz, final String method, final String message) {
        if (!enabled) {
            return;
        }

        if (clazz == null || method == null || message == null) {
            return;
        }

        if (logLevel <= 3) {
            Log.e("类->" + clazz + " 方法->" + method, message);
        }

        writeToFile(clazz, method, message);
    }

    /** The names callers log under: log and debug print debug messages, info and error the others. */
    public static void log(String clazz, String method, String message) {
        logDebug(clazz, method, message);
    }

    public static void debug(String clazz, String method, String message) {
        logDebug(clazz, method, message);
    }

    public static void info(String clazz, String method, String message) {
        logInfo(clazz, method, message);
    }

    public static void error(String clazz, String method, String message) {
        logError(clazz, method, message);
    }

    //write the Log message to local file
    public static void writeToFile(final String clazz, final String method, final String message) {
        if (!enabled) {
            return;
        }
        if (clazz == null || method == null || message == null) {
            return;
        }
        try {
            // Util.rootDirPath must be set before logging, or the file goes to a wrong or invalid
            // path.
            File dir = new File(Util.rootDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "out3.txt");
            // Append mode: out3.txt keeps growing across calls and app runs.
            PrintWriter pw = new PrintWriter(new FileWriter(file,
                    true));
            // Each entry is a timestamp line, then "Class..method..message", then a blank line.
            String content = Util.getFileNameTimestamp() + "\n" + clazz + ".." + method + ".." + message
                    + "\n";
            pw.write(content);
            pw.write("\n");
            pw.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String errorFileName = "outError.txt";
}
