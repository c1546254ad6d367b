/*
 * Draws the image, then a red 20 px text label at the point (half the view width, 220) mapped
 * through the last image matrix set. Nothing extra is drawn until both a label and a matrix are
 * set.
 */
package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadBoderImageView extends ImageView {
	private String text;
	private Matrix imageMatrix;
	private TextPaint textPaint;

	public HeadBoderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int viewWidth;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text == null) return;
		if (imageMatrix == null) return;
		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setTextSize(20);
			textPaint.setColor(Color.RED);
		}
		viewWidth = getWidth();
		// With a 600 px wide view and an identity matrix, the label starts at (300, 220).
		float[] values = new float[]{viewWidth / 2, 220};//手动设置的高度
		imageMatrix.mapPoints(values);
		canvas.drawText(text, values[0], values[1], textPaint);
	}

	/** Labels the view with the head it frames; the label is placed by the view's own width. */
	public void showHeadBorder(String headStr, int width, int height) {
		text = headStr;
		invalidate();
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		imageMatrix = matrix;
		super.setImageMatrix(matrix);
	}
}
