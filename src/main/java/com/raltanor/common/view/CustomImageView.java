/*
 * Keeps the last bitmap given to setImageBitmap and draws only while that bitmap exists and isn't
 * recycled. Any exception thrown while drawing is printed and swallowed. canPlay is stored for
 * callers and isn't read here.
 */
package com.raltanor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView
{
	
	private Bitmap bitmap;
	public boolean canPlay=true;

	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Bitmap getImageBitmap()
	{
		return this.bitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Only setImageBitmap updates the held bitmap, so content set through other ImageView
		// setters is drawn only if a live bitmap was set before. The recycle check keeps a
		// recycled bitmap from being drawn.
		if(this.bitmap!=null&&!bitmap.isRecycled())
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Stored after super accepts it, so getImageBitmap returns exactly this reference,
		// including null.
		this.bitmap=bm;
		invalidate();
	}
}
