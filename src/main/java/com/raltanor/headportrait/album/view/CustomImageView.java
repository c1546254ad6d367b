/*
 * An ImageView that remembers the last bitmap passed to setImageBitmap, skips drawing while that
 * bitmap is missing or recycled, and catches exceptions from the normal draw.
 */
package com.raltanor.headportrait.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	/**
	 * Changed only by setImageBitmap; setting a resource or drawable leaves it as it was, and
	 * while it is null nothing is drawn.
	 */
	private Bitmap imageBitmap;

	public boolean canPlay = true;


	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.imageBitmap = bitmap;
		invalidate();
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(imageBitmap == null || imageBitmap.isRecycled()){
			return;
		}
		try{
			super.onDraw(canvas);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}
}
