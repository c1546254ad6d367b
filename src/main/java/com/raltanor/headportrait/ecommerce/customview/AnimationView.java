/*
 * ImageView that rotates its drawing about its centre by rotation times 90 degrees before the
 * image is drawn; rotation is set from outside, e.g. by AnimationViewAnimatorUpdateListener.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

public class AnimationView extends ImageView {
    private final int iconSize;
    private int duration = 500;
    float rotation = 0.0f;
    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources r = this.getResources();
        iconSize = r.getDimensionPixelOffset(R.dimen.dimen_37_dip);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. rotation 0.5 turns the image 45 degrees around the view's centre.
        canvas.rotate(rotation * 90, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
