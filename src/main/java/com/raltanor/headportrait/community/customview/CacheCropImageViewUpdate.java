/*
 * Shows each bitmap with rounded corners, using a value read from the view's XML attributes as the
 * corner argument to Util.toRoundCornerBitmap; the source bitmap is recycled afterwards.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

public class CacheCropImageViewUpdate extends CachedImageView {

    int buttonNum = 0;

    public CacheCropImageViewUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.image);

        // This reads index 0 of the image styleable and defaults to 5 when the attribute is
        // absent.
        buttonNum = a.getInt(0, 5);
        a.recycle();

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored, which leaves whatever image is already shown.
        if (bm == null) {
            return;
        }
        Bitmap ret = Util.toRoundCornerBitmap(bm, buttonNum);
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        super.setImageBitmap(ret);
    }

}
