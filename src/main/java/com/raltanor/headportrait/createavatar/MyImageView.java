/*
 * An ImageView that reports its measured width and height to an optional listener after every
 * measure pass. Callers can then size content once the view's dimensions are known. Passing null
 * to setOnMeasureListener turns the callback off.
 */
package com.raltanor.headportrait.createavatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	private OnMeasureListener measureListener;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The listener runs after super.onMeasure, so getMeasuredWidth and getMeasuredHeight
		// already hold this pass's results.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(measureListener != null){
			measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public void setOnMeasureListener(OnMeasureListener measureListener) {
		this.measureListener = measureListener;
	}
	
	public interface OnMeasureListener{
		void onMeasured(int width, int height);
	}
}
