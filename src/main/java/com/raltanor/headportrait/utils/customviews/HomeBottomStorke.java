/*
 * Paints a translucent black rectangle over the whole view with DARKEN blending, then a white
 * outline inset by the stroke width with SCREEN blending. The size is captured in onMeasure, both
 * closed paths are built from it on the first draw and reused, and one Paint is reconfigured
 * before each of the two drawPath calls.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.community.util.DisplayUtil;

public class HomeBottomStorke extends View {

	int viewWidth;
	int viewHeight;

	private Paint paint;
	/**
	 * Shared by all instances; each constructor overwrites it with 0.8dp in pixels, but never less
	 * than 2.
	 */
	private static int strokeWidth = 1;
	float[] points;
	Path fillPath;
	Path strokePath;
	private PorterDuffXfermode screenMode;
	private PorterDuffXfermode darkenMode;

	public HomeBottomStorke(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeBottomStorke(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	void initPaint() {
		strokeWidth = Math.max(DisplayUtil.dip2px(getContext(), 0.8f), 2);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		screenMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
		darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The raw spec sizes, not the measured dimensions, set the rectangle's extent.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	void buildPaths() {
		// Corners in order: top-left, bottom-left, bottom-right, top-right.
		points = new float[]{0, 0, 0, viewHeight, viewWidth, viewHeight, viewWidth, 0};
		fillPath = new Path();
		strokePath = new Path();
		if (points == null)
			return;
		int len = points.length;
		if (len >= 6) {
			fillPath.moveTo(points[0], points[1]);
			strokePath.moveTo(points[0] + strokeWidth, points[1] + strokeWidth);
			for (int i = 2; i < len; i += 2) {
				fillPath.lineTo(points[i], points[i + 1]);
				// inset the stroke path by the stroke width towards the inside of the rectangle
				int adjustX = strokeWidth;
				int adjustY = strokeWidth;
				// Each corner moves inward; for width 100, height 40 and stroke 2 the outline runs
				// (2,2), (2,38), (98,38), (98,2) and back to (2,2).
				if (i == 2) adjustY = -adjustY;
				if (i == 4) {
					adjustX = -adjustX;
					adjustY = -adjustY;
				}
				if (i == 6) adjustX = -adjustX;
				strokePath.lineTo(points[i] + adjustX, points[i + 1] + adjustY);
			}
		}
		fillPath.lineTo(points[0], points[1]);
		strokePath.lineTo(points[0] + strokeWidth, points[1] + strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Alpha 102 of 255 gives roughly 40% black.
		paint.setColor(Color.argb(102, 0, 0, 0));
		paint.setXfermode(darkenMode);
		paint.setStyle(Paint.Style.FILL);
		// Paths are built once, on the first draw, and reused afterwards.
		if (fillPath == null) {
			buildPaths();
		}
		canvas.drawPath(fillPath, paint);
		// The shared Paint switches to opaque white, SCREEN mode and stroke style for the outline.
		paint.setColor(Color.parseColor("#FFFFFFFF"));
		paint.setXfermode(screenMode);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(strokePath, paint);
	}
}
