/*
 * Image view that keeps the last non-null, unrecycled bitmap it was given and recycles it when the
 * view leaves the window. It catches exceptions thrown while drawing and logs them instead of
 * crashing.
 */
package com.raltanor.headportrait.ecommerce.im.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.utils.Print;

public class CustomerChatImgView extends CachedImageView {
    private Bitmap bitmap = null;

    public CustomerChatImgView(Context context) {
        super(context);
    }

    public CustomerChatImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or already recycled bitmap is ignored, so the previous image stays shown.
        if (bm != null && !bm.isRecycled()) {
            bitmap = bm;
            super.setImageBitmap(bm);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Once recycled here, any other holder of the same bitmap can no longer draw it.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A draw that throws, for example on a recycled bitmap, is logged and the frame is
            // skipped.
            super.onDraw(canvas);
        } catch (Exception e) {
            Print.e("imview","imview","CustomerChatImgView->>trying to use a recycled bitmap");
        }
    }
}
