package com.raltanor.headportrait.comicinfo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

/**
 * The app's watermark laid over a comic that is not bought yet; its owner shows or hides it.
 */
public class WatermarkView extends ImageView {
    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.watermark);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
