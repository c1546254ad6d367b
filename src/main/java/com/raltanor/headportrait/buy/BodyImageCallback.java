package com.raltanor.headportrait.buy;

import android.graphics.Bitmap;

import com.calnetec.request.ImageRequest;
import com.raltanor.headportrait.shop.GoodsItem;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.Util;

/**
 * Keeps a fetched item image under DeviceUtil.imagePath (the next visit reads it there), gives it
 * to its item and has the grid redrawn.
 */
class BodyImageCallback implements ImageRequest.Callback {

    private final BuyBodyActivity activity;
    private final String fileName;

    BodyImageCallback(BuyBodyActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onImageLoaded(ImageRequest request, Bitmap bitmap) {
        if (bitmap == null || activity.items == null) {
            return;
        }
        Util.saveBitmapWithFormat(bitmap, DeviceUtil.imagePath, fileName, Bitmap.CompressFormat.PNG);
        ((GoodsItem) activity.items.get(request.getIndex())).setBitmap(bitmap);
        activity.handler.sendEmptyMessage(BuyBodyHandler.IMAGE_LOADED);
    }
}
