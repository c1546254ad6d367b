/*
 * Holds a static helper that reads a whole file into a byte array.
 */
package com.raltanor.headportrait.community.customview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 *  全局工具类
 */
public class Util {
    /**
     * Reads the file in 1000-byte chunks into a growing buffer until read returns -1, closing the
     * input stream in finally even if a read fails. Any IOException, including a missing file, is
     * printed and null is returned.
     */
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            try {
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
            } finally {
                fis.close();
            }
            bos.close();
            buffer = bos.toByteArray();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
