/*
 * Applies the filter chosen at one list position to the activity's background bitmap on the thread
 * that runs it, and stores the result in that filter item. It then posts work to the UI thread
 * that dismisses the loading dialog, refreshes the filter list and shows the result as the shared
 * current bitmap. Scratch bitmaps filled by the filter call are recycled at the end. Exceptions
 * are only printed.
 */
package com.raltanor.headportrait.acreategifs;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.ImageFilter;

class FilterApplyRunnable implements Runnable {
    final GifCreateActivity activity;
    final int position;

    FilterApplyRunnable(GifCreateActivity gifCreateActivity, int position) {
        this.activity = gifCreateActivity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // The SurfaceTexture on the activity's textureId and the GLContext exist only around
            // the processImage call and are released right after it.
            SurfaceTexture surfaceTexture = new SurfaceTexture(this.activity.textureId);
            GLContext glContext = new GLContext();
            // Ten-slot scratch array handed to processImage; the recycle loop below uses the same
            // count, so both must change together.
            Bitmap[] bitmaps = new Bitmap[10];
            Bitmap bitmap = (Bitmap) ImageFilter.processImage(this.activity.bgBitmap, bitmaps, 0, ((GifCreateActivity.FilterItem) this.activity.filterItems.get(this.position)).filterId);
            surfaceTexture.release();
            glContext.destroy();
            ((GifCreateActivity.FilterItem) this.activity.filterItems.get(this.position)).bitmap = bitmap;
            // The result is stored in the item before posting, so the UI runnable reads it back
            // from filterItems at the same position.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.getInstance().dismissDialog();
                    FilterApplyRunnable.this.activity.filterAdapter.notifyDataSetChanged();
                    // currentBitmap is static; the save callbacks read it as the image to save.
                    GifCreateActivity.currentBitmap = ((GifCreateActivity.FilterItem) FilterApplyRunnable.this.activity.filterItems.get(FilterApplyRunnable.this.position)).bitmap;
                    FilterApplyRunnable.this.activity.bgImage.setImageBitmap(GifCreateActivity.currentBitmap);
                }
            });
            // Recycles each non-null scratch bitmap, skipping those already recycled.
            for (int i = 0; i < 10; i++) {
                Bitmap bmp = bitmaps[i];
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
