/*
 * Packs a file or folder into a zip file and unpacks a zip stream into a folder. zipFolder opens
 * the output file and hands the source's parent path and name to addToZip, which recurses through
 * subfolders. unzip walks the entries in order and skips any whose canonical path lands outside
 * the target folder.
 */
package com.raltanor.headportrait.aa_avator_sync;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * A file is copied in 4 KB chunks, an empty folder becomes one entry ending in the separator,
     * and any other folder recurses into each child.
     */
    private static void addToZip(String dic, String subFile, ZipOutputStream zipOutputStream) throws Exception {
        if (zipOutputStream == null) return;

        File file = new File(dic + subFile);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(subFile);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputStream.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[1024 * 4];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, len);
                }
            } finally {
                // The input closes even if writing fails; closeEntry runs only when copying
                // succeeds.
                inputStream.close();
            }
            zipOutputStream.closeEntry();
        } else {
            String fileList[] = file.list();
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(subFile + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addToZip(dic + subFile + File.separator, fileList[i], zipOutputStream);
            }
        }
    }

    public static void zipFolder(String srcFileString, String zipFileString) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileString));
        try {
            File file = new File(srcFileString);
            // dic is the source's parent plus a separator, so addToZip rebuilds the full path as
            // dic + name.
            String dic = file.getParent() + File.separator;
            addToZip(dic, file.getName(), zipOutputStream);
            // finish completes the zip data; the close in finally releases the file even when
            // adding fails.
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
    }

    public static void unzip(String dic, InputStream is) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(is);
        // The trailing separator makes the prefix check reject sibling folders such as "out2" when
        // the target is "out".
        String canonicalDir = new File(dic).getCanonicalPath() + File.separator;
        ZipEntry ze = zipInputStream.getNextEntry();
        while (ze != null) {
            String fileName = ze.getName();
            File newFile = new File(dic + File.separator + fileName);
            // skip entries that would resolve outside the target folder
            if (!newFile.getCanonicalPath().startsWith(canonicalDir)) {
                zipInputStream.closeEntry();
                ze = zipInputStream.getNextEntry();
                continue;
            }
            // Names ending in "/" are folder entries; all others are written as files, creating
            // missing parent folders first.
            if (!fileName.endsWith("/")) {
                if (!newFile.exists()) {
                    newFile.getParentFile().mkdirs();
                    newFile.createNewFile();
                }
                // FileOutputStream truncates an existing file, so a later entry with the same name
                // replaces its content.
                FileOutputStream outputStream = new FileOutputStream(newFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                try {
                    byte[] bufferedInfo = new byte[1024];
                    int readCount = 0;
                    // read returns -1 at the end of the current entry, not of the whole stream, so
                    // each loop copies one entry.
                    while ((readCount = zipInputStream.read(bufferedInfo)) != -1) {
                        bufferedOutputStream.write(bufferedInfo, 0, readCount);
                    }
                } finally {
                    bufferedOutputStream.close();
                    outputStream.close();
                }
            } else {
                newFile.mkdir();
            }
            zipInputStream.closeEntry();
            ze = zipInputStream.getNextEntry();
        }
    }
}
