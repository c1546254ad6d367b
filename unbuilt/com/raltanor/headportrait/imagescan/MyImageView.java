/*
 * ImageView that reports its measured width and height to an optional listener after every measure
 * pass, so code can learn the view's size once layout has computed it.
 */
package com.raltanor.headportrait.imagescan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnMeasureListener measureListener;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Without a listener the view measures exactly like a plain ImageView.
		if (measureListener != null) {
			measureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
		}

	}

	public void setOnMeasureListener(OnMeasureListener mesureListener) {
		this.measureListener = mesureListener;
	}
}
