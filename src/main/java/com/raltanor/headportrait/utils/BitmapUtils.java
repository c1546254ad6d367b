package com.raltanor.headportrait.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.raltanor.utils.bases.ScreenConstants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for the photo screens: sample sizes for decoding, the EXIF rotation of a photo,
 * scaling within a box and a blur.
 */
public class BitmapUtils {

    /**
     * The largest power of two that keeps the decoded size at or above reqWidth x reqHeight.
     */
    /** Frees a bitmap's pixels unless it is missing or freed already. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The smallest power of two that brings the longer side down to maxSize or below.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxSize) {
        int inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The file behind a file: or content: uri, whose EXIF rotation can then be read; null when
     * none is known.
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The clockwise rotation the photo's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Decodes one region of a raw resource, then closes the stream and recycles the decoder. */
    public static Bitmap decodeRegion(Resources resources, int resId, Rect rect) throws IOException {
        InputStream in = resources.openRawResource(resId);
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, true);
            Bitmap bitmap = decoder.decodeRegion(rect, null);
            decoder.recycle();
            return bitmap;
        } finally {
            in.close();
        }
    }

    /**
     * Scales the bitmap, keeping its shape, so it fits within maxWidth x maxHeight.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A photo taken as a comic background, scaled down (keeping its shape) to the screen's width
     * when it is wider; the larger original is recycled.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int width = ScreenConstants.getScreenWidth();
        if (bitmap.getWidth() <= width) {
            return bitmap;
        }
        Bitmap result = resizeBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth());
        bitmap.recycle();
        return result;
    }

    /**
     * What the view draws, in a bitmap of the given size.
     */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A box blur of the given radius over a copy shrunk by downSampling, grown back to full size.
     */

    public static Bitmap blur(Bitmap bitmap, int radius, int downSampling) {
        int w = Math.max(1, bitmap.getWidth() / downSampling);
        int h = Math.max(1, bitmap.getHeight() / downSampling);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            int lines = horizontal ? h : w;
            int length = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int c = horizontal ? pixels[line * w + k] : pixels[k * w + line];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                    out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            int[] t = pixels;
            pixels = out;
            out = t;
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
