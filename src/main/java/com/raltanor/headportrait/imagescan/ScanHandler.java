package com.raltanor.headportrait.imagescan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the folders once the scan is done; with no picture found the grid stays empty.
 */
class ScanHandler extends Handler {

    static final int SCAN_OK = 1;

    private final ImageScanActivity activity;

    ScanHandler(ImageScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != SCAN_OK) {
            return;
        }
        activity.progressDialog.dismiss();
        java.util.List items = activity.buildItems(activity.imageMap);
        if (items == null) {
            return;
        }
        activity.adapter = new FolderAdapter(activity, items, activity.gridView);
        activity.gridView.setAdapter(activity.adapter);
    }
}
