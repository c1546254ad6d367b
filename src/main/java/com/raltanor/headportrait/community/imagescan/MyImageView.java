/*
 * Extends ImageView to report its measured size to a listener and to manage the last usable bitmap
 * it was given. setImageBitmap remembers that bitmap and onDetachedFromWindow recycles it. onDraw
 * swallows drawing errors, such as drawing a recycled bitmap, so they are only logged.
 */
package com.raltanor.headportrait.community.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.utils.Print;

public class MyImageView extends ImageView {
    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    private OnMeasureListener onMeasureListener;

    private Bitmap bitmap = null;

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fires after super.onMeasure so that getMeasuredWidth and getMeasuredHeight hold this
        // pass's final values.
        if(onMeasureListener!=null)
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a bitmap set through setImageBitmap is recycled. The reference is cleared so a
        // second detach does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null or recycled bitmaps are shown but not remembered, so they are never recycled here.
        if (bm == null || bm.isRecycled()) {
            super.setImageBitmap(bm);
        } else {
            bitmap=bm;

            super.setImageBitmap(bm);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        }catch(Exception e){
            Print.e("chenxi", "chenxi",
                    "CustomerChatImgView->>trying to use a recycled bitmap");
        }
    }

    public interface OnMeasureListener{
        /**
         * 设置宽高回调接口。
         * @param width 宽
         * @param height 高
         */
        void onMeasureSize(int width, int height);
    }

}
