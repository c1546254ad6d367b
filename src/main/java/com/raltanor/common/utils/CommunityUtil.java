/*
 * Provides bitmap padding, image type detection and millisecond time constants. padToSize centres
 * a bitmap on a canvas filled with a solid colour. withColor and withDefaultColor call it with the
 * bitmap's own size. detectImageType chooses GIF, PNG or JPEG from the leading bytes. Every
 * padToSize call reuses the static Paint and Matrix: the matrix is translated before the draw and
 * reset after it.
 */
package com.raltanor.common.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltanor.headportrait.community.customview.CacheViewOperator;

import java.math.BigDecimal;

@SuppressLint("SimpleDateFormat")
public class CommunityUtil {


    static Paint paint;

    static {
        paint = new Paint();
        // Filtering smooths the bitmap when it is drawn through the matrix.
        paint.setFilterBitmap(true);
    }

    static Matrix matrix = new Matrix();

    public static Bitmap withDefaultColor(Bitmap bitmap) {
        return withColor(bitmap, Color.WHITE);
    }

    public static Bitmap withColor(Bitmap bitmap, int color) {
        return padToSize(bitmap, color, bitmap.getWidth(), bitmap.getHeight());
    }

    public static Bitmap padToSize(Bitmap bitmap, int color, int toWidth, int toHeight) {
        // A target width or height of zero or less falls back to the bitmap's own size.
        if (toWidth <= 0) {
            toWidth = bitmap.getWidth();
        }
        if (toHeight <= 0) {
            toHeight = bitmap.getHeight();
        }

        // A bitmap without alpha comes back as the same object, unpadded and not recycled,
        // whatever size was asked for.
        if (!bitmap.hasAlpha()) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, a 100x60 bitmap padded to 120x80 gets left 10 and top 10. A target smaller
        // than the source gives negative offsets, which crop the source equally on both sides.
        int left = (toWidth - width) / 2;
        int top = (toHeight - height) / 2;

        matrix.postTranslate(left, top);

        Bitmap mutable = Bitmap.createBitmap(toWidth, toHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutable);
        // The canvas is filled first, so transparent source pixels show this colour.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The reset puts the shared matrix back to identity, so the next call starts without an
        // offset.
        matrix.reset();
        // The source is recycled, so after this call only the returned bitmap may be used.
        bitmap.recycle();
        return mutable;
    }


    public final static BigDecimal zero = new BigDecimal(0);

    public final static BigDecimal one = new BigDecimal(1);

    public final static BigDecimal millisPerMinute = new BigDecimal(60 * 1000);

    public final static BigDecimal millisPerSecond = new BigDecimal(1 * 1000);

    public final static BigDecimal millisPerHour = new BigDecimal(60 * 60 * 1000);

    public final static BigDecimal millisPerDay = new BigDecimal(24 * 60 * 60 * 1000);

    public final static BigDecimal millisPerWeek = new BigDecimal(7 * 24 * 60 * 60 * 1000);

    /**
     * Long literals are needed because 30 days is 2,592,000,000 ms, which is above the int maximum
     * of 2,147,483,647. The week value, 604,800,000, still fits in an int.
     */
    public final static BigDecimal millisPerMonth = new BigDecimal(30l * 24l * 60l * 60l * 1000l);

    public static CacheViewOperator.ImageType detectImageType(byte[] bytes) {
        // Null input or fewer than ten bytes returns JPEG, because the checks below read indexes
        // up to 9.
        if (bytes == null || bytes.length < 10) {
            return CacheViewOperator.ImageType.JPEG;
        }
        // # GIF
        byte b0 = bytes[0];
        byte b1 = bytes[1];
        byte b2 = bytes[2];
        if (b0 == 71 && b1 == 73 && b2 == 70) {
            return CacheViewOperator.ImageType.GIF;
        }

        // # PNG
        b1 = bytes[1];
        b2 = bytes[2];
        byte b3 = bytes[3];
        // The PNG check reads bytes 1 to 3 and ignores byte 0.
        if (b1 == 80 && b2 == 78 && b3 == 71) {
            return CacheViewOperator.ImageType.PNG;
        }

        // JFIF
        byte b6 = bytes[6];
        byte b7 = bytes[7];
        byte b8 = bytes[8];
        byte b9 = bytes[9];
        if (b6 == 74 && b7 == 70 && b8 == 73 && b9 == 70) {
            return CacheViewOperator.ImageType.JPEG;
        }

        // Both the JFIF match and this fallback return JPEG, so any data that is not recognised is
        // reported as JPEG.
        return CacheViewOperator.ImageType.JPEG;
    }

}
