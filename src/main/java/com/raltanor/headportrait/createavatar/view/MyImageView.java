/*
 * An ImageView that keeps the last usable bitmap given to setImageBitmap and recycles it when the
 * view leaves its window. It also swallows drawing errors and reports each measured size to an
 * optional listener.
 */
package com.raltanor.headportrait.createavatar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.utils.Print;

/**
 * 描述:控制bitmap都图片控件生命周期
 */
public class MyImageView extends ImageView {

    private Bitmap bitmap = null;
    private OnMeasureListener measureListener;

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Recycles the tracked bitmap only if it is not already recycled, then drops the
        // reference, so a second detach does nothing.
        if(bitmap!=null&&!bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // try catch 否则会Image recycled
        try {
            // Drawing a recycled bitmap throws; the error is logged and that frame is skipped.
            super.onDraw(canvas);
        }catch ( Exception e){
            Print.e("devlog", "devlog", "CustomerChatImgView->>trying to use a recycled bitmap");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureListener != null) {
            // Runs after super.onMeasure, so the listener gets this pass's measured width and
            // height.
            measureListener.onSizeMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bitmap = bm;
            super.setImageBitmap(bm);
        }else{
            // A null or recycled bitmap is still passed on but not tracked, so the field keeps any
            // earlier bitmap for the detach step.
            super.setImageBitmap(bm);
        }
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        measureListener = listener;
    }

    public interface OnMeasureListener {
        void onSizeMeasured(int width, int height);
    }
}
