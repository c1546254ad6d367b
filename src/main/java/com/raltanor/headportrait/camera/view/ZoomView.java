/*
 * Shows a magnified view of contentBitmap on a black background, placing the bitmap point at
 * offset in the centre of the view. The rotation from the decomposed matrix is taken out and its
 * scale is kept, and a centred icon is drawn on top. setMatrix must run before the first draw,
 * because onDraw reads deMatrix without a null check.
 */
package com.raltanor.headportrait.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.camera.adjust.DeMatrixUtil;

public class ZoomView extends View {

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Matrix sourceMatrix = new Matrix();
    private DeMatrixUtil.DeMatrix deMatrix;

    //移动的偏离距离
    private float[] offset = new float[2];

    private final float scaleFactor = 2.5f;

    private Matrix drawMatrix = new Matrix();

    //模型图片
    private Bitmap contentBitmap;

    private Bitmap normalIcon;
    private Bitmap selectedIcon;
    private Bitmap currentIcon;

    /**
     * Unlike setOffset, this does not invalidate, so the new bitmap appears on the next draw.
     */
    public void setImage(Bitmap image) {
        this.contentBitmap = image;
    }

    public void setOffset(int x, int y) {
        offset[0] = x;
        offset[1] = y;
        invalidate();
    }

    /**
     * Takes effect on the next draw, since no invalidate is requested here.
     */
    public void setIcon(boolean selected) {
        if (selected) {
            currentIcon = selectedIcon;
        } else {
            currentIcon = normalIcon;
        }
    }

    /**
     * 对已配置好的matrix进行设置
     *
     * @param matrix
     */
    public void setMatrix(Matrix matrix) {
        this.sourceMatrix.set(matrix);
        this.deMatrix = DeMatrixUtil.decompose(matrix);
    }

    /**
     * 需要有一个倍数缩放 才能看出细节
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(Color.BLACK);
        drawMatrix.reset();
        // The steps apply in order: the offset point becomes the origin, the rotation is undone,
        // both scales apply, then the origin moves to the centre. With offset (100, 50), scale 1
        // and no rotation, bitmap point (110, 50) ends 25 px to the right of the centre.
        drawMatrix.postTranslate(-offset[0], -offset[1]);//拖动偏移量移动
        drawMatrix.postRotate(-(float) deMatrix.rotation);
        drawMatrix.postScale(deMatrix.scale, deMatrix.scale);//缩放
        drawMatrix.postScale(scaleFactor, scaleFactor);//放大
        drawMatrix.postTranslate(getWidth() / 2, getHeight() / 2);//移动到中心
        if (contentBitmap != null)
            canvas.drawBitmap(contentBitmap, drawMatrix, null);
        canvas.restore();
        canvas.save();
        // Nothing is drawn while currentIcon is null.
        // Integer division: in a 300-wide view a 40-wide icon starts at x = 130.
        if (currentIcon != null) {
            canvas.translate(getWidth() / 2 - currentIcon.getWidth() / 2, getHeight() / 2 - currentIcon.getHeight() / 2); //图标居中 (放中心)
            canvas.drawBitmap(currentIcon, 0, 0, null);
        }
        canvas.restore();
    }
}
