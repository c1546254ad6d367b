package com.raltanor.headportrait.text.path;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A drawing pen: colour, stroke width, alpha and whether it paints or erases. An eraser paints
 * opaque white, as DrawLineView2's live stroke does.
 */
public class MyPen {
	private int color;
	private int width;
	private int alpha;
	private boolean drawMode;

	public MyPen(int color, int width, int alpha, boolean drawMode) {
		this.color = color;
		this.width = width;
		this.alpha = alpha;
		this.drawMode = drawMode;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public boolean isDrawMode() {
		return drawMode;
	}

	/** true paints with the colour, false erases. */
	public void setPaintMode(boolean drawMode) {
		this.drawMode = drawMode;
	}

	/** The paint a finished stroke of this pen is replayed with. */
	public Paint getPaint() {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(drawMode ? color : Color.WHITE);
		paint.setAlpha(drawMode ? alpha : 255);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}
}
