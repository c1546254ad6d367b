/*
 * Background job that decodes a product image file for one list row and hands it, with the mesh
 * image list, to that row's mesh view. It gives up at once when the row's holder has since been
 * bound to a different image path. It also posts a height change to the main thread that makes the
 * view square.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

class ProductImageLoadTask implements Runnable {
    List meshImages;
    String imagePath;
    ProductMessView imageView;
    ProductListAdapter adapter;
    ProductListAdapter.ProductViewHolder holder;

    @Override
    public void run() {
        // 列表项已被复用到其他图片时不再加载
        if (!holder.imagePath.equals(imagePath)) {
            // The holder is shared with the adapter, so its path can change while this task waits
            // in a queue.
            return;
        }
        // If the file can't be opened, the exception is only printed and decoding goes on with a
        // null stream.
        FileInputStream decodeStream = null;
        try {
            decodeStream = new FileInputStream(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final Bitmap generateBitmap = BitmapFactory.decodeStream(decodeStream);
        if (decodeStream != null) {
            try {
                decodeStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null or already recycled bitmap leaves the row unchanged.
        if (generateBitmap != null && !generateBitmap.isRecycled()) {
            // Half the screen width after a 45dp margin, e.g. if dip2px gives 135 on a 1080 pixel
            // screen, (1080 - 135) / 2 = 472.
            int realWidth = (ScreenConstants.getScreenWidth() - Util.dip2px(adapter.context, 45)) / 2;
            final int imageSize = realWidth;
            // Layout params may only be changed on the main thread, so the resize is posted there.
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = imageSize;
                    imageView.setLayoutParams(layoutParams);
                }
            });
            imageView.setMeshImage(generateBitmap, meshImages, 2, false, holder.position);
        }
    }
}
