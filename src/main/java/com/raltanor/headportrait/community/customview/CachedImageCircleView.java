package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round user head of the profile screens: a CachedImageView that loads the head picture.
 */
public class CachedImageCircleView extends CachedImageView {

    public CachedImageCircleView(Context context) {
        super(context);
    }

    public CachedImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, CacheViewOperator.CachedImageViewListener listener) {
        setUrl(url, listener);
    }
}
