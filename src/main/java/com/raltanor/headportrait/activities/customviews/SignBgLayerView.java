/*
 * Draws one bitmap scaled to fit the view by width or by height and shifted by a matrix to centre
 * it. setBitmap stores the bitmap, builds the paint and matrix and invalidates. onDraw recomputes
 * scale and translation from the current size on every draw, so a size change needs no extra call.
 * Nothing is drawn until a bitmap that is not recycled has been set.
 */
package com.raltanor.headportrait.activities.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.utils.bases.ScreenConstants;

/**
 * 背景view，根据传入的Bitmap处理图像缩放居中
 */
public class SignBgLayerView extends View {
    private Bitmap bitmap = null;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private float scale;
    private Paint paint;
    private Matrix matrix;
    private final Context context;


    public SignBgLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SignBgLayerView(Context context) {
        this(context, null);
    }


    public void setBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored and the previous one, if any, stays.
        if (bitmap == null || bitmap.isRecycled()) return;
        this.bitmap = bitmap;
        prepareBitmap();
    }

    private void prepareBitmap() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        matrix = new Matrix();

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        invalidate();
    }

    private void getScaleAndTranslation() {
        viewHeight = getHeight();
        viewWidth = getWidth();

        // Example: a 500x1000 view and a 200x200 bitmap give heightScale 5, and 200*5 = 1000 >
        // 500, so the width scale 2.5 is used.
        float widthScale = viewWidth * 1.0f / bitmapWidth;
        float heightScale = viewHeight * 1.0f / bitmapHeight;

        if (bitmapWidth * heightScale > viewWidth) {
            scale = widthScale;
            // The other dimension is replaced by a ScreenConstants size derived from the fitted
            // one, so centring is measured against that size, not the real view size.
            viewHeight = ScreenConstants.getComicParamsH(viewWidth);
        } else {
            scale = heightScale;
            viewWidth = ScreenConstants.getComicParamsW(viewHeight);
        }
        // Half of how far the scaled bitmap exceeds the reference size; the negated value in
        // postTranslate centres it, and a negative result shifts the image right or down.
        float translationX = (bitmapWidth * scale - viewWidth) / 2;
        float translationY = (bitmapHeight * scale - viewHeight) / 2;
        // Reset is needed because postScale and postTranslate compose onto the current matrix,
        // which would otherwise keep growing on each draw.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-translationX, -translationY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            getScaleAndTranslation();
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        super.onDraw(canvas);
    }
}
