/*
 * An ImageView that keeps the last bitmap passed to setImageBitmap, then recycles it and clears
 * the image when the view leaves the window.
 */
package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShowView extends ImageView {
    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Bitmap bitmap;

    @Override
    protected void onDetachedFromWindow() {
        // A bitmap given to this view must not be used elsewhere after detach, because it is
        // recycled then.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            setImageBitmap(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }
}
