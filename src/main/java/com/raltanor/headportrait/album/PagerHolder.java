package com.raltanor.headportrait.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.raltanor.headportrait.emoticon.Emoticon;

/**
 * Loads the pictures of one album page off the main thread (a photo's picture, an emoticon's
 * icon), keeps each on its item and hands it to the callback with the item's tile. clear() drops
 * the loads still running when the page is freed.
 */
public class PagerHolder {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Pictures are decoded at about this many pixels on their longer side, tile size or more. */
    private static final int targetSize = 400;
    private int generation;

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, int position);
    }

    public void loadImage(final Object item, final ImageCallback callback) {
        final int started = generation;
        final String path = item instanceof Photo ? ((Photo) item).getImagePath() : ((Emoticon) item).getIconPath();
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started != generation) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            return;
                        }
                        int position;
                        if (item instanceof Photo) {
                            ((Photo) item).setBitmap(bitmap);
                            position = ((Photo) item).getPosition();
                        } else {
                            ((Emoticon) item).setBitmap(bitmap);
                            position = ((Emoticon) item).getPosition();
                        }
                        callback.imageLoaded(bitmap, position);
                    }
                });
            }
        }.start();
    }

    public void clear() {
        generation++;
    }

    static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
