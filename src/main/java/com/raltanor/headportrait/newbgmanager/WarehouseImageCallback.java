package com.raltanor.headportrait.newbgmanager;

import android.graphics.Bitmap;

import com.calnetec.request.ImageRequest;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * Keeps a fetched package picture under DeviceUtil.imagePath (the next visit finds it there),
 * gives it to its package and has the grid redrawn.
 */
class WarehouseImageCallback implements ImageRequest.Callback {

    private final WarehouseActivity activity;
    private final String fileName;

    WarehouseImageCallback(WarehouseActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onImageLoaded(ImageRequest request, Bitmap bitmap) {
        if (bitmap == null || activity.items == null) {
            return;
        }
        File file = new File(DeviceUtil.imagePath, fileName);
        Util.saveBitmapWithFormat(bitmap, DeviceUtil.imagePath, fileName, Bitmap.CompressFormat.PNG);
        BgManagerInfo item = (BgManagerInfo) activity.items.get(request.getIndex());
        item.setBitmap(bitmap);
        item.setLoadState(1);
        item.setLocalPath(file.getAbsolutePath());
        DeviceUtil.imagesUpdated = true;
        activity.handler.sendEmptyMessage(40020);
    }
}
