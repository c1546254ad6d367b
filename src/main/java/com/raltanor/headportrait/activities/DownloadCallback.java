package com.raltanor.headportrait.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnetec.request.DownloadRequest;
import com.raltanor.headportrait.data.BackgroundItem;
import com.raltanor.headportrait.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A background's picture is downloaded: it is kept under its cache file name in
 * FileUtils.backgroundDir and shown (30020) on the item the request's index names.
 */
class DownloadCallback implements DownloadRequest.Callback {

    private final ScoreBgsActivity activity;
    private final String bgName;

    DownloadCallback(ScoreBgsActivity activity, String bgName) {
        this.activity = activity;
        this.bgName = bgName;
    }

    @Override
    public void onDownloaded(DownloadRequest request, byte[] data) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        try {
            File folder = new File(FileUtils.backgroundDir);
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(folder, bgName));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((BackgroundItem) activity.bgList.get(request.getIndex())).setBitmap(bitmap);
        activity.handler.sendEmptyMessage(30020);
    }
}
