/*
 * A View that draws a bitmap through a matrix on a black background, lays a translucent path over
 * it, and lets the user pan with one finger and pinch-zoom with two. onTouchEvent keeps the
 * gesture state in touchMode and the last touch point or finger spacing. It applies each move to
 * tempMatrix first. It then checks that copy with checkBounds for a drag or computeAdjustment for
 * a zoom, and changes imageMatrix only if the check passes. Both checks map the four bitmap
 * corners through the matrix and use distanceToLine to measure how far the crop centre is from
 * each image edge.
 */
package com.ralmebex.cropcircleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropCircleImageView extends View {
	/**
	 * Maps bitmap pixels to view coordinates; only onTouchEvent changes it, by postTranslate and
	 * postScale, and onDraw reads it.
	 */
	private Matrix imageMatrix = new Matrix();
    private Bitmap bitmap;
    private Path circlePath = new Path();
    private float zoomLimit = 5.0f;
    private float minScale;
    private float maxScale;
    /**
     * Distance threshold for the bound checks: an edge closer than tolerance / 2 to the centre
     * counts as touching, and a zoom is blocked when opposite edges are less than tolerance apart.
     */
    private float tolerance = 0f;
    private float centerX = 0f;
    private float centerY = 0f;
    private float viewSize = 0f;
    private float cropOffset = 0f;
    private float imageWidth = 0f;
    private float imageHeight = 0f;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private Paint maskPaint;
    private PointF lastTouch = new PointF();
    private PointF currentTouch = new PointF();
    /**
     * Gesture state: 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    private int touchMode = 0;
    /**
     * Finger spacing at the last accepted pinch step; the current spacing divided by this gives
     * the scale factor.
     */
    private float lastSpacing = 0f;
    private Matrix tempMatrix = new Matrix();
    private Matrix backupMatrix = new Matrix();
    /**
     * When true, moves are applied with no bound checks or scale limits, and zoom gets no
     * corrective shift.
     */
    private Boolean lockPosition = false;
    
    public CropCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CropCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.BLUE);
		strokePaint.setStrokeWidth(3f);
		strokePaint.setStyle(Style.STROKE);

		// Dark grey fill at alpha 180 that onDraw paints with circlePath over the image.
		maskPaint = new Paint();
		maskPaint.setARGB(180, 50, 50, 50);
		maskPaint.setStyle(Style.FILL);
		maskPaint.setAntiAlias(true);
    }
    
    private float getDiameter() {
    	return viewSize * 0.75f;
	}

	@Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap only super.onDraw runs; otherwise the order is black clear, then bitmap,
        // then mask on top.
        if (bitmap != null) {
        	canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
            canvas.drawPath(circlePath, maskPaint);
        }

        super.onDraw(canvas);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// ACTION_MASK removes the pointer-index bits, so a second finger going down or up
			// matches ACTION_POINTER_DOWN / ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					lastTouch.set(event.getX(), event.getY());
					touchMode = 1;
					break;
				case MotionEvent.ACTION_UP:
				// Lifting any finger, even one of two during a pinch, ends the gesture, so the
				// other finger cannot drag until a new ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					touchMode = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					touchMode = 2;
					// The spacing at the moment the second finger lands is the baseline for the
					// first pinch step.
					lastSpacing = getSpacing(event);
					break;
				case MotionEvent.ACTION_MOVE:
					float dx;
					float dy;
					float s;
					switch (touchMode) {
						case 1:
							currentTouch.set(event.getX(), event.getY());
							dx = currentTouch.x - lastTouch.x;
							dy = currentTouch.y - lastTouch.y;
							if(!lockPosition){
								tempMatrix.set(imageMatrix);
								tempMatrix.postTranslate(dx, dy);
								// Result index 0 allows horizontal movement and index 1 allows
								// vertical. If both are false the move is dropped and lastTouch is
								// kept, so the next move is measured from the same point.
								boolean[] result = checkBounds(tempMatrix, dx, dy, centerX, centerY);
								if (result[0] || result[1] ) {
									if (!result[0]) {
										// Resetting the blocked coordinate keeps lastTouch fixed
										// on that axis after the set below.
										currentTouch.x = lastTouch.x;
										dx = 0f;
									}
									else if (!result[1]) {
										currentTouch.y = lastTouch.y;
										dy = 0f;
									}
								} else {
									break;
								}
							}
							imageMatrix.postTranslate(dx, dy);
							// lastTouch advances only after a move is applied.
							lastTouch.set(currentTouch);
							invalidate();
							break;
						case 2:
							// Example: fingers 200 px apart last step and 220 px now give s = 1.1.
							s = getSpacing(event) / lastSpacing;
							if(!lockPosition){
								tempMatrix.set(imageMatrix);
								tempMatrix.postScale(s, s, centerX, centerY);
								// Rejects the step when the trial scale passes maxScale *
								// zoomLimit or falls to minScale or below; with maxScale 1 and
								// zoomLimit 5 the cap is 5.
								if ((getMatrixScale(tempMatrix) > (maxScale * zoomLimit)) ||  (getMatrixScale(tempMatrix) <= minScale))
									break;
								ZoomAdjustment result = computeAdjustment(tempMatrix, centerX, centerY);
								if (result.blocked)
									break;
								dx = result.dx;
								dy = result.dy;
							}else{
								dx = 0f;
								dy = 0f;
							}
							// The translation is applied before the scale about the centre, so the
							// nudge from computeAdjustment is itself multiplied by s.
							imageMatrix.postTranslate(dx, dy);
							imageMatrix.postScale(s, s, centerX, centerY);
							// The baseline moves only on an accepted step, so after a rejected
							// step the ratio is still measured from the last accepted spacing.
							lastSpacing = getSpacing(event);
							invalidate();
							break;
					}
					break;
			}
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
			return super.onTouchEvent(event);
	   }
	}

	/**
	 * MSCALE_X is the zoom factor here because imageMatrix only ever gets translations and equal
	 * x/y scales.
	 */
	private float getMatrixScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Corners are mapped in the order TL, TR, BR, BL, so dist[0..3] are the centre's distances to
	 * the top, right, bottom and left edges.
	 */
	private ZoomAdjustment computeAdjustment(Matrix m, float x, float y) {

		float[] src = new float[] { 0f, 0f,			// TL
				imageWidth, 0f,		// TR
				imageWidth, imageHeight,// BR
				0f, imageHeight};		// BL

		float cx = this.centerX;
		float cy = this.centerY;
		float[] dst = new float[8];
		m.mapPoints(dst, src);

		double[] dist = new double[4];

		for (int i = 0; i < 4; i++) {
			int ix1 = i * 2;
			int ix2 = ((i + 1) % 4) * 2;
			dist[i] = distanceToLine(dst[ix1], dst[ix1 + 1], dst[ix2], dst[ix2 + 1], cx, cy);
		}

		ZoomAdjustment result = new ZoomAdjustment(this);

		// If the image no longer covers the crop area, the zoom step is blocked
		if (dist[0] + dist[2] < tolerance || dist[1] + dist[3] < tolerance) {
			result.blocked = true;
			return result;
		}

		float deltaX = 0f;
		float deltaY = 0f;

		// Each corner coordinate closer than tolerance / 2 to the centre is pushed out to exactly
		// that distance, and later corners overwrite earlier ones on the same axis. Example:
		// tolerance 200 and a left corner 80 px left of centre give deltaX = 100 - 80 = 20, which
		// is negated to -20 for left corners (i 0 and 6).
		for (int i = 0; i < dst.length; i++) {
			if (i % 2 == 0) {
				if (Math.abs(dst[i] - x) < tolerance / 2) {
					deltaX = (tolerance / 2) - Math.abs(dst[i] - x);
					if ((i == 0) || (i == 6))
						deltaX = -deltaX;
				}
			} else {
				if (Math.abs(dst[i] - y) < tolerance / 2) {
					deltaY = (tolerance / 2) - Math.abs(dst[i] - y);
					// Top corners (i 1 and 3) get a negative shift so the top edge moves up, away
					// from the centre.
					if ((i == 1) || (i == 3))
						deltaY = -deltaY;
				}
			}
		}

		result.dx = deltaX;
		result.dy = deltaY;
		return result;
	}

	/*
	Returns which movements are still allowed for the given matrix:
	index 0 is horizontal movement, index 1 is vertical movement
	 */
	private boolean[] checkBounds(Matrix m, float x, float y, float _cx, float _cy) {

		float[] src = new float[] { 0f, 0f, imageWidth, 0f, imageWidth, imageHeight, 0f, imageHeight};

		float cx = this.centerX;
		float cy = this.centerY;
		float[] dst = new float[8];
		m.mapPoints(dst, src);

		double[] dist = new double[4];
		// Both axes start allowed and are only ever cleared.
		boolean[] result = {true, true} ;
		for (int i = 0; i < 4; i++) {
			int ix1 = i * 2;
			int ix2 = ((i + 1) % 4) * 2;
			dist[i] = distanceToLine(dst[ix1], dst[ix1 + 1], dst[ix2], dst[ix2 + 1], cx, cy);
			//if one side of the image hits the circle's edge
			if (Math.abs(dist[i]) < tolerance / 2) {
				//if the top or bottom side we prevent vertical movement
				if (i == 0 || i == 2)
					result[1] = false;
					//else if the right or left side we prevent horizontal movement
				else if (i == 1 || i == 3)
					result[0] = false;
			}
		}

		// Left corner x values (0, 6) must stay left of the centre and right ones (2, 4) right of
		// it; top y values (1, 3) must stay above and bottom ones (5, 7) below. So the centre must
		// lie inside the image rectangle.
		for (int i = 0; i < dst.length; i++) {
			//if any corner crosses the crop center we prevent any movement
			if (i == 0 || i == 6) {
				if (dst[i] > _cx)
					result[0] = result[1] = false;
			}else if (i == 2 || i == 4) {
				if (dst[i] < _cx)
					result[0] = result[1] = false;
			}else if (i == 1 || i == 3) {
				if (dst[i] > _cy)
					result[0] = result[1] = false;
			}else if (i == 5 || i == 7) {
				if (dst[i] < _cy)
					result[0] = result[1] = false;
			}
		}

		return result;
	}
    /*
	Distance of the point (x0, y0) to the line through (lineX1, lineY1) and (lineX2, lineY2)
	 */
	private double distanceToLine(float lineX1, float lineY1, float lineX2, float lineY2, float x0, float y0) {
		//normal vector of the line
		double a = (lineY1 - lineY2) / Math.sqrt(Math.pow(lineY1 - lineY2, 2) + Math.pow(lineX1 - lineX2, 2));
		// a, b is the unit normal, so a² + b² = 1 and the final division is by 1. Example: line
		// (0,0) to (10,0) with point (5,3) gives a = 0, b = 1, c = 0, so the distance is 3.
		double b = (lineX2 - lineX1) / Math.sqrt(Math.pow(lineY1 - lineY2, 2) + Math.pow(lineX1 - lineX2, 2));
		//a, b, c is the normal form of the line: a(x)+b(y)+c=0
		double c = (lineX1 * lineY2 - lineX2 * lineY1) / Math.sqrt(Math.pow(lineY1 - lineY2, 2) + Math.pow(lineX1 - lineX2, 2));
		double distance = Math.abs(((x0 * a + y0 * b) + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)));
		return distance;
	}

	/** Determine the space between the first two fingers */
	private float getSpacing(MotionEvent event) {
		// Returns 0 with fewer than two pointers; fingers at (0,0) and (30,40) give 50.
		float x = 0f;
		float y = 0f;
		if (event.getPointerCount() >= 2) {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		}
		return (float) Math.sqrt(x * x + y * y);
	}
}
