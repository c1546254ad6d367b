/*
 * A GridView that measures its height with an AT_MOST limit close to the largest size a
 * MeasureSpec can hold, so it takes the full height of all its rows instead of a bounded,
 * scrolling height, which lets it sit inside a scrolling parent.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NestGridView extends GridView {
	public NestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestGridView(Context context) {
		super(context);
	}

	public NestGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size must fit in the lower 30;
		// shifting Integer.MAX_VALUE right by 2 gives the largest value that fits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
