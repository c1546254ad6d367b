/*
 * Shows an image only while the bitmap last passed to setImageBitmap is present and not recycled,
 * and logs any exception thrown while drawing instead of letting it propagate. The canPlay flag is
 * stored but not read in this class.
 */
package com.raltanor.headportrait.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView
{
    private Bitmap bitmap;

    public boolean canPlay = true;

    public CustomImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomImageView(Context context)
    {
        super(context);
    }

    @Override public void setImageBitmap(Bitmap bitmap)
    {
        super.setImageBitmap(bitmap);
        // Images set by other ImageView setters are not recorded here, so they are not drawn
        // unless a live bitmap was also set through this method.
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getImageBitmap()
    {
        return bitmap;
    }

    @Override protected void onDraw(Canvas canvas)
    {
        // Skipping the draw avoids drawing a recycled bitmap, which Android rejects with an
        // exception.
        if (bitmap != null && !bitmap.isRecycled())
        {
            try
            {
                super.onDraw(canvas);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public void setCanPlay(boolean canPlay)
    {
        this.canPlay = canPlay;
    }
}
