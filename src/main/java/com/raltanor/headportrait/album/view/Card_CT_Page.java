/*
 * A vertical LinearLayout container that keeps the Context it was built with and passes measuring
 * and drawing straight to LinearLayout.
 */
package com.raltanor.headportrait.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Card_CT_Page<T extends View> extends LinearLayout {

	Context context;

	/**
	 * Delegates with a default style of 0, so both constructors set the vertical orientation.
	 */
	public Card_CT_Page(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public Card_CT_Page(Context context, AttributeSet attributeSet, int flags) {
		super(context, attributeSet, flags);
		this.context = context;
		// Set in code after super, so this overrides any orientation given in XML.
		this.setOrientation(LinearLayout.VERTICAL);
	}

	boolean dirty = false;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


}
