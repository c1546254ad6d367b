package com.raltanor.headportrait.cache.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltanor.headportrait.community.customview.CachedImageView;

/**
 * A cached image whose height follows its width by whRate (width / height), as the search cards
 * set it from the preview's size.
 */
public class CachedImageViewResize extends CachedImageView {
    public float whRate;

    public CachedImageViewResize(Context context) {
        super(context);
    }

    public CachedImageViewResize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (whRate > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / whRate));
        }
    }
}
