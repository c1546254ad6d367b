/*
 * Draws a colour picker made of a hue ring around an equilateral triangle. Inside the triangle, a
 * vertical opaque gradient is overlaid by a horizontal one that runs from transparent to the
 * current colour. Geometry, shaders and paints are built once, on the first onDraw with a non-zero
 * width. Colours are read as pixels from captured bitmaps: baseBitmap, captured once, serves the
 * ring, and sampleBitmap, recaptured after the hue changes, serves the triangle. pointState locks
 * each touch gesture to the region where it started, and every pick is pushed to the dialog's
 * listener and read back from it.
 */
package com.raltanor.headportrait.text.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.BitmapUtils;

public class ColorPickerView extends View {

	private Paint huePaint;
	private Paint gradientPaint;
	private Paint indicatorPaint,indicatorStrokePaint;
	private Paint innerPaint,outerPaint;
	private Bitmap baseBitmap,sampleBitmap;
	private Path clipPath;
	private PointF vertexUpper, vertexLower, vertexRight;
	private float outerRadius,innerRadius,hueRadius;
	private  int[] hueColors;
	private SweepGradient sweepGradient;
	private LinearGradient shadeGradient, selectedGradient;
	private RectF bounds;
	/**
	 * width stays 0 until the first sized onDraw builds the geometry, so it doubles as the
	 * built-once flag.
	 */
	private int width, height, indicatorRadius;
	private ColorPickerDialog.OnColorChangedListener colorChangedListener;
	private float touchX,touchY;
	/**
	 * NONE means no gesture; CIRCLE or TRI names the region that the current gesture is locked to.
	 */
	private PointState pointState;

	/**
	 * Needs bounds from the first onDraw and a listener already set; the recapture makes later
	 * triangle picks sample the new gradient.
	 */
	public void refreshGradient() {
		selectedGradient = new LinearGradient(
				bounds.left, bounds.top,
				bounds.right, bounds.top,
				0x00000000, colorChangedListener.getColor(), Shader.TileMode.CLAMP);
		captureSampleBitmap();
		invalidate();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		// Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, so API
		// 11 to 17 draws in software; setLayerType does not exist before API 11.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		hueColors = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
				0xFF00FF00, 0xFFFFFF00, 0xFFFF0000,};
		innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerPaint.setColor(Color.parseColor("#ffffff"));
		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setColor(Color.parseColor("#f3f3f3"));

		pointState = PointState.NONE;
	}

	public void setColorChangedListener(
			ColorPickerDialog.OnColorChangedListener colorChangedListener) {
		this.colorChangedListener = colorChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Not laid out yet, so there is nothing to size the rings from.
		if (getWidth() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (width == 0) {
			height = getHeight();
			width = getWidth();
			// height/2 is integer division: a height of 301 gives an outer radius of 150.
			outerRadius = height/2;
			hueRadius  = outerRadius - getResources().getDimensionPixelOffset(R.dimen.dimen_7_dip);
			innerRadius = hueRadius - getResources().getDimensionPixelOffset(R.dimen.dimen_27_dip);
			clipPath = new Path();
			// Triangle inscribed in the inner circle: with centre (150,150) and innerRadius 100,
			// the vertices are (100,63.4), (100,236.6) and (250,150).
			clipPath.moveTo((float)(width/2 - Math.sin(Math.PI/6)*innerRadius), (float)(height/2 - Math.cos(Math.PI/6)*innerRadius));
			clipPath.lineTo((float)(width/2 - Math.sin(Math.PI/6)*innerRadius), (float)(height/2 + Math.cos(Math.PI/6)*innerRadius));
			clipPath.lineTo(width/2 + innerRadius, height/2);
			clipPath.lineTo((float)(width/2 - Math.sin(Math.PI/6)*innerRadius), (float)(height/2 - Math.cos(Math.PI/6)*innerRadius));

			vertexUpper = new PointF((float)(width/2 - Math.sin(Math.PI/6)*innerRadius), (float)(height/2 - Math.cos(Math.PI/6)*innerRadius));
			vertexLower = new PointF((float)(width/2 - Math.sin(Math.PI/6)*innerRadius), (float)(height/2 + Math.cos(Math.PI/6)*innerRadius));
			vertexRight = new PointF(width/2 + innerRadius, height/2);

			// bounds is the triangle's bounding box, and both gradients span it.
			bounds = new RectF();
			bounds.left = (float)(width/2 - Math.sin(Math.PI/6)*innerRadius);
			bounds.top = (float)(height/2 - Math.cos(Math.PI/6)*innerRadius);
			bounds.right = width/2 + innerRadius;
			bounds.bottom = (float)(height/2 + Math.cos(Math.PI/6)*innerRadius);

			sweepGradient = new SweepGradient(width/2, height/2, hueColors, null);
			huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			huePaint.setShader(sweepGradient);
			shadeGradient = new LinearGradient(
					bounds.left, bounds.top,
					bounds.left, bounds.bottom,
					0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
			// Without a listener there is no overlay until refreshGradient runs or the hue ring is
			// touched.
			if (colorChangedListener != null) {
				selectedGradient = new LinearGradient(
						bounds.left, bounds.top,
						bounds.right, bounds.top,
						0x00000000, colorChangedListener.getColor(), Shader.TileMode.CLAMP);
			}
			gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			indicatorRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_19_dip);
			indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			indicatorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			indicatorStrokePaint.setStyle(Paint.Style.STROKE);
			indicatorStrokePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_1_dip));
			indicatorStrokePaint.setColor(Color.parseColor("#ffffff"));

			// The capture is posted, so it runs after this first draw and its bitmap holds the
			// ring and triangle.
			captureBaseBitmap();
		}

		// The three circles are stacked so that only a ring of hue shows between hueRadius and
		// innerRadius.
		canvas.drawCircle(width/2, height/2, outerRadius, outerPaint);
		canvas.drawCircle(width/2, height/2, hueRadius, huePaint);
		canvas.drawCircle(width/2, height/2, innerRadius, innerPaint);
		// save/restore limits the triangle clip to the gradients, so the indicator drawn below is
		// not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		gradientPaint.setShader(shadeGradient);
		canvas.drawRect(bounds, gradientPaint);

		if (selectedGradient != null) {
			gradientPaint.setShader(selectedGradient);
			canvas.drawRect(bounds, gradientPaint);
		}
		canvas.restore();
		if (pointState != PointState.NONE) {
			indicatorPaint.setColor(colorChangedListener.getColor());
			canvas.drawCircle(touchX,touchY,indicatorRadius,indicatorPaint);
			canvas.drawCircle(touchX,touchY,indicatorRadius,indicatorStrokePaint);
		}
		super.onDraw(canvas);
	}

	/**
	 * sampleBitmap starts as the same object as baseBitmap until the first recapture.
	 */
	private void captureBaseBitmap() {
		this.post(new Runnable() {
			@Override
			public void run() {
				baseBitmap = BitmapUtils.getViewBitmap(ColorPickerView.this, width, height);
				sampleBitmap = baseBitmap;
			}
		});
	}

	private void captureSampleBitmap() {
		this.post(new Runnable() {
			@Override
			public void run() {
				// recycle older
				if (baseBitmap != sampleBitmap
						&& sampleBitmap != null && !sampleBitmap.isRecycled())
					sampleBitmap.recycle();
				sampleBitmap = BitmapUtils.getViewBitmap(ColorPickerView.this, width, height);
			}
		});
	}

	/**
	 * Returns -1 when the bitmap is absent or recycled, for example before the posted capture has
	 * run.
	 */
	private int pixelColorAt(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			return bitmap.getPixel((int) touchX, (int) touchY);
		else
			return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stored before the hit tests because isTouchInTriangle reads these fields.
		touchX = event.getX();
		touchY = event.getY();
		boolean validTouch = false;
		boolean inHue = isInHueRing(touchX,touchY);
		boolean inTri = isTouchInTriangle(touchX,touchY);
		// A gesture that starts in the ring stays valid only while it is inside the ring, and the
		// same holds for the triangle; a new region can be taken only on ACTION_DOWN.
		if (pointState == PointState.CIRCLE) {
			validTouch = inHue;
		} else if (pointState == PointState.TRI) {
			validTouch = inTri;
		} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (inHue) {
				validTouch = true;
				pointState = PointState.CIRCLE;
			} else if (inTri){
				validTouch = true;
				pointState = PointState.TRI;
			}
		}

		// Leaving the locked region, or pressing outside both regions, ends the gesture and
		// returns false; a ring gesture recaptures first so the triangle samples the new hue.
		if (!validTouch) {
			if (pointState == PointState.CIRCLE) {
				captureSampleBitmap();
			}
			pointState = PointState.NONE;
			invalidate();
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A ring pick reads baseBitmap and rebuilds the overlay with the new hue, so the
				// triangle repaints in that hue.
				if (inHue) {
					colorChangedListener
							.onColorChanged(pixelColorAt(baseBitmap));
					selectedGradient = new LinearGradient(
							bounds.left, bounds.top,
							bounds.right, bounds.top,
							0x00000000, colorChangedListener.getColor(), Shader.TileMode.CLAMP);
				} else {
					// A triangle pick reads sampleBitmap, which holds the gradient for the current
					// hue.
					colorChangedListener
							.onColorChanged(pixelColorAt(sampleBitmap));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pointState == PointState.CIRCLE) {
					captureSampleBitmap();
				}
				pointState = PointState.NONE;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (inHue) {
					colorChangedListener
							.onColorChanged(pixelColorAt(baseBitmap));
					selectedGradient = new LinearGradient(
							bounds.left, bounds.top,
							bounds.right, bounds.top,
							0x00000000, colorChangedListener.getColor(), Shader.TileMode.CLAMP);
				} else {
					colorChangedListener
							.onColorChanged(pixelColorAt(sampleBitmap));
				}
				invalidate();
				break;
		}
		return true;
	}
	/**
	 * Strict ring test with 1 px of slack on each side: with hueRadius 120 and innerRadius 93, a
	 * touch counts only if its distance from the centre is between 94 and 119, not inclusive.
	 */
	private boolean isInHueRing(float x,float y) {
		float r1 = hueRadius,r2 = innerRadius;
		//1个像素的误差调整
		float distance = 1.0F;
		float r = (float)Math.pow(Math.pow(x - width / 2, 2) + Math.pow(y - height / 2, 2), 0.5);
		return (r < (r1 - distance) && r > (r2 + distance));
	}

	/**
	 * Uses the touchX and touchY fields rather than its own parameters.
	 */
	private boolean isTouchInTriangle(float x ,float y) {
		return isPointInTriangle(new PointF(touchX,touchY));
	}

	enum PointState{
		NONE,CIRCLE,TRI
	}

	/**
	 * Takes the cross products of the vectors from each vertex to the point; the point is inside
	 * only if all three have the same sign, and a zero, for a point on an edge or vertex, counts
	 * as outside.
	 */
	public boolean isPointInTriangle(PointF point) {
		PointF AB = new PointF(point.x - vertexUpper.x, point.y - vertexUpper.y);
		PointF BC = new PointF(point.x - vertexLower.x, point.y - vertexLower.y);
		PointF CA = new PointF(point.x - vertexRight.x, point.y - vertexRight.y);
		float t1 = AB.x * BC.y - AB.y * BC.x;
		float t2 = BC.x * CA.y - BC.y * CA.x;
		float t3 = CA.x * AB.y - CA.y * AB.x;
		return (t1 < 0 && t2 < 0 && t3 < 0) || (t1 > 0 && t2 > 0 && t3 > 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Both checks use isRecycled, so when the two fields hold the same bitmap it is recycled
		// only once.
		if(baseBitmap != null && !baseBitmap.isRecycled()){
			baseBitmap.recycle();
		}
		if(sampleBitmap != null && !sampleBitmap.isRecycled()){
			sampleBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}
}
