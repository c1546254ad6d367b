package com.raltanor.headportrait.imagescan;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JPEG and PNG pictures the media store knows, groups them by the name of their folder
 * into the screen's map, and tells the screen's handler when it is done.
 */
class ScanRunnable implements Runnable {

    private final ImageScanActivity activity;

    ScanRunnable(ImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = new File(path).getParentFile().getName();
                List paths = (List) activity.imageMap.get(folder);
                if (paths == null) {
                    paths = new ArrayList();
                    activity.imageMap.put(folder, paths);
                }
                paths.add(path);
                activity.imageList.add(path);
            }
            cursor.close();
        }
        activity.handler.sendEmptyMessage(ScanHandler.SCAN_OK);
    }
}
