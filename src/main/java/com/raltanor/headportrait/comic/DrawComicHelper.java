/*
 * Singleton that holds a bitmap-filtering Paint and the decoded mulity_head_select bitmap, both
 * created once from the application context. It fills a canvas with either white or
 * ColorManager.backgroundColor.
 */
package com.raltanor.headportrait.comic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;

/**
 * 绘制漫画背景的辅助类
 */

public class DrawComicHelper {
    private static DrawComicHelper instance;

    public Paint paint;
    public Bitmap selectBitmap;

    /**
     * Creates the instance on first use inside a class lock, so the resources are decoded once.
     */
    public static DrawComicHelper getInstance() {
        if (instance == null) {
            synchronized (DrawComicHelper.class) {
                if (instance == null) {
                    instance = new DrawComicHelper();
                }
            }
        }
        return instance;
    }

    private DrawComicHelper() {
        initResources();
    }

    private void initResources() {
        paint = new Paint();
        paint.setFilterBitmap(true);

        // Decoded in the constructor, so the first getInstance call pays the decoding cost.
        selectBitmap = BitmapFactory.decodeResource(CrashApplicationLike.getContext().getResources(), R.drawable.mulity_head_select);
    }

    /**
     * Only the eggsing flag matters here: true fills with white, false with
     * ColorManager.backgroundColor. The width and height arguments do not affect the fill.
     */
    public void drawBackground(Canvas canvas, int canvasWidth, int canvasHeight, boolean eggsing) {
        if (eggsing) {
            canvas.drawColor(Color.WHITE);
        } else {
            canvas.drawColor(ColorManager.backgroundColor);
        }
    }
}
