package com.calnetec.jar;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The photos the app keeps in its pictures folder, the newest first (as the album orders them).
 */
public class PhotoComparator implements Comparator<File> {

    private final Context context;

    public PhotoComparator(Context context) {
        this.context = context;
    }

    public File[] photos() {
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, this);
        return files;
    }

    @Override
    public int compare(File o1, File o2) {
        return Long.compare(o2.lastModified(), o1.lastModified());
    }
}
