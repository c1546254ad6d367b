/*
 * Appends SaveInfo records to a file and reads back the newest one. Each record is the compressed
 * JSON of a SaveInfo followed by its compressed length as four little-endian bytes. save and
 * readSaveInfo share this framing, so the reader walks back from the end of the file instead of
 * parsing from the start.
 */
package com.raltanor.common.utils;

import com.raltanor.utils.Util;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SaveUtil {
    public static void save(String fileName, SaveInfo info) {
        try {
            // Append mode keeps earlier records; a null info still creates the file but writes
            // nothing to it.
            try (OutputStream os = new FileOutputStream(fileName, true)) {
                if (info != null) {
                    os.write(toCompressedBytes(info));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The record that save appended last to fileName; null when the file ends in none.
     */
    public static SaveInfo readSaveInfo(String fileName) {
        try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
            long length = file.length();
            byte[] ll = new byte[4];
            // A file shorter than four bytes makes this seek fail, and the catch turns that into
            // null.
            file.seek(length - 4);
            file.readFully(ll);
            int size = (ll[0] & 0xff) | (ll[1] & 0xff) << 8 | (ll[2] & 0xff) << 16 | (ll[3] & 0xff) << 24;
            // A size larger than the bytes before the trailer means the tail of the file is not a
            // record written by save.
            if (size <= 0 || size > length - 4) {
                return null;
            }
            byte[] content = new byte[size];
            file.seek(length - 4 - size);
            file.readFully(content);
            return Util.parseObject(new String(Util.decompressBytes(content)), SaveInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 压缩后在末尾追加 4 字节长度
     */

    private static byte[] toCompressedBytes(SaveInfo info) {
        try {
            String json = Util.toJSONString(info);
            byte[] content = Util.compress(json.getBytes());
            byte[] length = new byte[content.length + 4];
            System.arraycopy(content, 0, length, 0, content.length);
            int s = content.length;
            // Example: a 300-byte payload is 0x12C, which gives the trailer bytes 0x2C, 0x01, 0,
            // 0.
            byte[] ll = lengthToBytes(s);
            System.arraycopy(ll, 0, length, content.length, ll.length);

            return length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * int 到 byte[]
     */
    private static byte[] lengthToBytes(int i) {
        byte[] abyte0 = new byte[4];
        abyte0[0] = (byte) (0xff & i);
        abyte0[1] = (byte) ((0xff00 & i) >> 8);
        abyte0[2] = (byte) ((0xff0000 & i) >> 16);
        // The byte cast keeps only the low eight bits, so the sign extension of >> on this
        // negative mask has no effect.
        abyte0[3] = (byte) ((0xff000000 & i) >> 24);
        return abyte0;
    }
}
