package com.raltanor.headportrait.text.tail;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Where a sticker stands: its scale, rotation, translation and alpha, the bounds it covers and the
 * rect its position is kept in (the view's area, once the view is laid out).
 */
public class TransformMatrix {
	private float scale = 1, rotation, x, y, alpha = 1;
	private final RectF bounds = new RectF();
	private final RectF restrict = new RectF();
	private final Matrix matrix = new Matrix();

	public void setScaleAndRotation(float scale, float rotation) {
		this.scale = scale;
		this.rotation = rotation;
	}

	public void setTranslation(float x, float y) {
		this.x = x;
		this.y = y;
		if (!restrict.isEmpty()) {
			this.x = Math.max(restrict.left, Math.min(x, restrict.right));
			this.y = Math.max(restrict.top, Math.min(y, restrict.bottom));
		}
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
	}

	public void setRestrictRect(RectF restrict) {
		this.restrict.set(restrict);
		setTranslation(x, y);
	}

	/** The matrix that draws the sticker's bitmap where it stands. */
	public Matrix getMatrix() {
		matrix.setScale(scale, scale);
		matrix.postRotate(rotation);
		matrix.postTranslate(x, y);
		return matrix;
	}
}
