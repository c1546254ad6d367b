/*
 * Static helpers for file saving, copying and opening, for reading a stream into a string, for the
 * native MCEncoder/MCDecoder codec, for dp/px/sp conversion, for timestamp text and for fastjson
 * parsing. The codec wrappers all lock on Util.class, so only one of them runs at a time. The
 * static initializer changes a fastjson setting once, when the class loads, before any parseObject
 * call. Print uses getFormatedTime to stamp its file records.
 */
package com.raltanor.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.raltanor.mcc.MCDecoder;
import com.raltanor.mcc.MCEncoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
    /**
     * Overwrites the file rather than appending; createNewFile makes no parent directories, and if
     * it fails the method returns with no signal to the caller.
     */
    public static void SaveBytes(File file, byte[] data) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads to end of stream in 1024-byte chunks, for example 2500 bytes as 1024, 1024 and 452 and
     * then -1, and decodes them with the platform default charset. On an IOException res is still
     * the empty string, so partial data is dropped; the stream is never closed here.
     */
    public static String Stream2JsonStr(InputStream is) {
        String res = "";
        int readSize = 1024;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                int num = is.read(buffer, 0, readSize);
                if (num == -1) {
                    res = new String(byteArrayOutputStream.toByteArray());
                    return res;
                }
                byteArrayOutputStream.write(buffer, 0, num);
            } catch (IOException e) {
                e.printStackTrace();
                return res;
            }
        }
    }

    /**
     * Returns null for null input or when the native library can't be linked; any other Error or
     * Exception from the encoder reaches the caller.
     */
    public static byte[] compress(byte[] data) {
        synchronized (Util.class) {
            if (data != null) {
                try {
                    byte[] res = MCEncoder.encode(data);
                    return res;
                } catch (UnsatisfiedLinkError e) {
                    // native codec not available
                }
            }
            return null;
        }
    }

    /**
     * Catches every Error and Exception, so any decoding failure comes back as null; the caller
     * still owns the stream and must close it.
     */
    public static byte[] decompress(InputStream is) {
        synchronized (Util.class) {
            try {
                byte[] res = MCDecoder.decode(is);
                return res;
            } catch (Error e) {
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public static byte[] decompressBytes(byte[] data) {
        synchronized (Util.class) {
            try {
                byte[] res = MCDecoder.decode(data);
                return res;
            } catch (Error e) {
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 11 dp at
        // density 1.5 gives 16.5 + 0.5 = 17. Negative results are cut toward zero instead.
        return (int) ((dpValue * scale) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue / scale) + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so sp conversions follow it while
        // dp conversions do not.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((pxValue / fontScale) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((spValue * fontScale) + 0.5f);
    }

    public static String getFormatedTime() {
        // A new SimpleDateFormat each call avoids sharing one across threads, since the class is
        // not thread-safe; it uses the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(new Date());
    }

    public static String getFormatedTime1() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }

    public static String getFormatedTime2() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public static String getFormatedTime3(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
        return dateFormat.format(date);
    }

    /**
     * A missing source returns to, the same as success, and creates nothing, so callers can't tell
     * the two apart; any exception returns null. The target is overwritten, and try-with-resources
     * closes both streams on return.
     */
    public static String CopyFile(String from, String to) {
        try {
            File file = new File(from);
            if (!file.exists()) {
                return to;
            }
            try (InputStream in = new FileInputStream(from);
                 FileOutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read != -1) {
                        out.write(buffer, 0, read);
                    } else {
                        return to;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null path, a missing file or an open failure; otherwise the caller owns
     * the 32 KB buffered stream and must close it.
     */
    public static InputStream readInSFromFile(String filePath) {
        BufferedInputStream fis = null;
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            fis = new BufferedInputStream(new FileInputStream(filePath), 32768);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fis;
    }

    static {
        // fastjson builds a class that carries kotlin.Metadata and has several constructors
        // through the parameters of one of them (the reply beans' Parcel constructor, or none
        // found without kotlin-reflect: "default constructor not found"). The app's Kotlin reply
        // beans are plain beans with a no-argument constructor and setters, so fastjson is told
        // to read them as it reads Java beans.
        try {
            // If the field can't be found or set, the error is only printed and fastjson keeps its
            // default handling.
            java.lang.reflect.Field kotlin = com.alibaba.fastjson.util.TypeUtils.class.getDeclaredField("kotlin_metadata_error");
            kotlin.setAccessible(true);
            kotlin.setBoolean(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> T parseObject(InputStream in, Class<T> clazz) {
        // The whole stream is read into memory first, and a read error passes the empty string on
        // to fastjson.
        return JSON.parseObject(Stream2JsonStr(in), clazz);
    }

    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        return JSON.parseObject(jsonStr, clazz);
    }

    public static String toJSONString(Object data) {
        return JSON.toJSONString(data);
    }
}
