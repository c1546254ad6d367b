package com.raltanor.headportrait.newbgmanager;

import android.graphics.Bitmap;

import com.calnetec.request.ImageRequest;
import com.raltanor.headportrait.utils.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;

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
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BgManagerInfo item = (BgManagerInfo) activity.items.get(request.getIndex());
        item.setBitmap(bitmap);
        item.setLoadState(1);
        item.setLocalPath(file.getAbsolutePath());
        DeviceUtil.imagesUpdated = true;
        activity.handler.sendEmptyMessage(40020);
    }
}
