package com.raltanor.headportrait.newbgmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltanor.headportrait.manager.ProgressManager;
import com.raltanor.headportrait.utils.AppConfig;

/**
 * 40010: the packages were synced; the two lists and their counts are made again from
 * AppConfig.allPackages and the pictures of the list shown are loaded. 40020: a picture arrived.
 * 40030: the sync ended; the progress indicator goes.
 */
class WarehouseHandler extends Handler {

    private final WarehouseActivity activity;

    WarehouseHandler(WarehouseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 40010:
                activity.visibleItems.clear();
                AppConfig.downloadablePackages.clear();
                for (Object o : AppConfig.allPackages) {
                    BgManagerInfo info = (BgManagerInfo) o;
                    if (info.getIsShow() == 1 && info.getIsUnlocked() == 1 && info.getIsDownloaded() == 1) {
                        activity.visibleItems.add(info);
                    }
                    if (!AppConfig.isDownloaded(info)) {
                        AppConfig.downloadablePackages.add(info);
                    }
                }
                activity.unlockedCountText.setText("(" + activity.visibleItems.size() + ")");
                activity.downloadCountText.setText("(" + AppConfig.downloadablePackages.size() + ")");
                activity.items = activity.adapter.items;
                activity.adapter.notifyDataSetChanged();
                activity.downloadImages();
                break;
            case 40020:
                activity.adapter.notifyDataSetChanged();
                break;
            case 40030:
                ProgressManager.getInstance().hide();
                break;
        }
    }
}
