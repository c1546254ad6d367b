/*
 * Shows a circular copy of each bitmap it is given, and falls back to the default head icon
 * resource when the bitmap is null.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

public class CacheCropImageView extends CachedImageView {

	public CacheCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm == null) {
			super.setImageResource(R.drawable.user_head_icon);
			return;
		}
		Bitmap ret = Util.toRoundBitmap(bm);
		// The source is recycled after Util.toRoundBitmap returns, so callers must not reuse the
		// bitmap they passed in.
		if (bm != null && ! bm.isRecycled()) {
			bm.recycle();
		}
		super.setImageBitmap(ret);
	}
	
}
