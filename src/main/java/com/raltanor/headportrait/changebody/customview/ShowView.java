/*
 * An ImageView that remembers the last bitmap passed to setImageBitmap and recycles it when the
 * view leaves the window.
 */
package com.raltanor.headportrait.changebody.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShowView extends ImageView {
    /** The comic frame last set on the view; the comic editor renders and saves from it. */
    public Bitmap bgFrame;

    public ShowView(Context context) {
        super(context);
    }

    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmap is recycled here, so a caller must not keep using a bitmap it gave this view
        // after detach. The view is then cleared so it never draws a recycled bitmap.
        if(bgFrame!=null && !bgFrame.isRecycled()){
            bgFrame.recycle();
            bgFrame = null;
            setImageBitmap(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bgFrame = bm;
        super.setImageBitmap(bm);
    }
}
