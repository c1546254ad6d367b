/*
 * Filesystem helpers for the temporary unzip folder: a recursive delete that spares any file named
 * YJHtml.zip, a one-level listing of regular files, and a create-if-needed step that returns an
 * absolute path. getFilesInDirectory and clearDirectory only forward to listFiles and
 * deleteDirectory.
 */
package com.raltanor.headportrait.downloadzip;

import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Tools {
    /**
     * No separator is inserted, so the folder name is joined directly onto appFilesDirPath as that
     * value stands.
     */
    public static final String tmpUnzipDir = Util.appFilesDirPath + "tmpunzipsyn";
    /** The same folder, under the name the avatar sync screens read it by. */
    public static final String BLACKTECH_HOT_UPDATE_FILE_PATH = tmpUnzipDir;

    public static boolean deleteDirectory(String sPath) {
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);

        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;

        File[] files = dirFile.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // This file is kept at every depth; a folder that still holds it is not empty, so its
            // own delete fails and false is passed up to the caller.
            if (files[i].getName().equals("YJHtml.zip")) {
                continue;
            }
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // Stops at the first file or subfolder that cannot be removed, leaves the
                // remaining entries in place, and returns false.
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            return false;
        }


        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    public static List<File> listFiles(String sPath) {
        List<File> fileList = new ArrayList<>();
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);

        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return fileList;
        }

        File[] files = dirFile.listFiles();
        // Only direct children that are regular files are collected; subfolders are not descended
        // into.
        for (File file : files) {
            if (file.isFile())
                fileList.add(file);
        }
        return fileList;
    }

    public static List<File> getFilesInDirectory(String sPath) {
        return listFiles(sPath);
    }

    public static boolean clearDirectory(String sPath) {
        return deleteDirectory(sPath);
    }

    public static String ensureDirectory(String dir) throws IOException {

        File dirFile = new File(dir);
        // mkdirs returns false when it creates nothing, including when the folder already exists,
        // and createNewFile then leaves an existing entry as it is; the absolute path is returned
        // either way.
        if(!dirFile.mkdirs())
            dirFile.createNewFile();

        return dirFile.getAbsolutePath();
    }
}
