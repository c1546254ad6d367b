/*
 * Static logging switched on by Init: each call checks openPrint, drops any null argument, writes
 * to Android Logcat when debugLevel allows the level, and for most calls also appends a record to
 * a file under fileOutputPath. Init must run before anything is logged, because openPrint starts
 * false and fileOutputPath starts null. The three-argument d, i and e calls and uncaughtException
 * share one record format: a timestamp from Util.getFormatedTime, then "class..method..message",
 * then a blank line. Ordinary records go to out3.txt and crash records go to errorLogName.
 */
package com.raltanor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Print {
    /**
     * The scale runs V=0 < I=1 < D=2 < E=3; the methods compare debugLevel against the same
     * numbers written literally, so these constants only document the scale.
     */
    private static final int LEVEL_D = 2;
    private static final int LEVEL_E = 3;
    private static final int LEVEL_I = 1;
    private static final int LEVEL_V = 0;
    /**
     * A method logs to Logcat only while debugLevel is at most that method's level; nothing in
     * this class assigns it again, so it stays 0 and every level check passes.
     */
    private static int debugLevel = 0;
    /**
     * Public and mutable, and read only by printUncaughtExceptionToFile, so setting it before a
     * crash changes which file under fileOutputPath gets the crash record.
     */
    public static String errorLogName = "outError.txt";
    private static String fileOutputPath;
    private static boolean openPrint;

    /**
     * A null path keeps Logcat output but turns off every file write, because each file method
     * returns early when fileOutputPath is null.
     */
    public static void Init(boolean printable, String outPutPath) {
        openPrint = printable;
        fileOutputPath = outPutPath;
    }

    /**
     * Logcat only; unlike the three-argument d, i and e, this never writes to a file.
     */
    public static void v(String className, String method, String message) {
        if (!openPrint) {
            return;
        }
        if (className == null || method == null || message == null || debugLevel > 0) {
            return;
        }
        Log.v("类->" + className, " 方法->" + method + "内容->" + message);
    }

    /**
     * Logcat only, with the caller's tag as given and no file record.
     */
    public static void d(String tag, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null || msg == null || debugLevel > 2) {
            return;
        }
        Log.d(tag, msg);
    }

    /**
     * debugLevel gates only the Logcat line; the file append in printToFile runs whatever the
     * level is.
     */
    public static void d(String className, String method, String message) {
        if (!openPrint) {
            return;
        }
        if (className == null || method == null || message == null) {
            return;
        }
        if (debugLevel <= 2) {
            Log.d("类->" + className, " 方法->" + method + "内容->" + message);
        }
        printToFile(className, method, message);
    }

    public static void i(String tag, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null || msg == null || debugLevel > 1) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void i(String className, String method, String message) {
        if (!openPrint) {
            return;
        }
        if (className == null || method == null || message == null) {
            return;
        }
        if (debugLevel <= 1) {
            Log.i("类->" + className, " 方法->" + method + "内容->" + message);
        }
        printToFile(className, method, message);
    }

    public static void e(String className, String method, String message) {
        if (!openPrint) {
            return;
        }
        if (className == null || method == null || message == null) {
            return;
        }
        if (debugLevel <= 3) {
            Log.e("类->" + className, " 方法->" + method + "内容->" + message);
        }
        printToFile(className, method, message);
    }

    /**
     * Ignores debugLevel and sends the record to errorLogName rather than out3.txt.
     */
    public static void uncaughtException(String className, String method, String message) {
        if (!openPrint) {
            return;
        }
        if (className == null || method == null || message == null) {
            return;
        }
        Log.e("类->" + className, " 方法->" + method + "内容->" + message);
        printUncaughtExceptionToFile(className, method, message);
    }

    public static void printToFile(String className, String method, String message) {
        if (!openPrint) {
            return;
        }
        if (fileOutputPath == null) {
            return;
        }
        if (className == null || method == null || message == null) {
            return;
        }
        File file = new File(fileOutputPath);
        if (!file.exists()) {
            // The result of mkdirs is not checked; if the directory can't be made, the FileWriter
            // below throws, and the exception is printed and then dropped.
            file.mkdirs();
        }
        try {
            // The true flag opens the file in append mode, so records from earlier calls and
            // earlier runs stay in front of this one.
            PrintWriter printWriter = new PrintWriter(new FileWriter(new File(file, "out3.txt"), true));
            printWriter.write(Util.getFormatedTime() + "\n");
            printWriter.write(className + ".." + method + ".." + message + "\n");
            printWriter.write("\n");
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Checks the three strings and the output path. The openPrint gate sits in uncaughtException.
     */
    public static void printUncaughtExceptionToFile(String className, String method, String message) {
        if (fileOutputPath == null) {
            return;
        }
        if (className == null || method == null || message == null) {
            return;
        }
        File file = new File(fileOutputPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            PrintWriter printWriter = new PrintWriter(new FileWriter(new File(file, errorLogName), true));
            printWriter.write(Util.getFormatedTime() + "\n");
            printWriter.write(className + ".." + method + ".." + message + "\n");
            printWriter.write("\n");
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes the line as given with no timestamp, into a file the caller names; a null line comes
     * out as the text null through string concatenation.
     */
    public static void printToFile2(String line, String fileName) {
        if (!openPrint) {
            return;
        }
        if (fileOutputPath == null) {
            return;
        }
        File file = new File(fileOutputPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            PrintWriter printWriter = new PrintWriter(new FileWriter(new File(file, fileName), true));
            printWriter.write(line + "\n");
            printWriter.write("\n");
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
