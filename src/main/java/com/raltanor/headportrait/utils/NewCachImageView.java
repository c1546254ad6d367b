package com.raltanor.headportrait.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the source and simple-image cells; its pictures are loaded into it from the
 * image cache by the adapters.
 */
public class NewCachImageView extends AppCompatImageView {
    public NewCachImageView(Context context) {
        super(context);
    }

    public NewCachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
