/*
 * Custom welcome view that stacks three image bands (top, middle, bottom) scaled to the screen
 * height, each with a normal and a pressed bitmap. The attribute constructor reads the screen size
 * from preferences. getBitmapRes must then run before drawing or touch handling, because it
 * decodes the bitmaps cropped by getClipRect and builds the scale matrices and band offsets. A
 * touch is mapped to a band by getTouchedArea and setAreaState swaps that band's image; a release
 * inside the band pressed at down fires the matching TouchCallback method.
 */
package com.raltanor.headportrait.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.PreferenceHelper;
import com.raltanor.headportrait.utils.ScreenInfo;

import java.io.IOException;

public class WelcomeView extends View {

	private int topWidth, topHeight, midWidth, midHeight, bottomWidth,
			bottomHeight;
	private Resources resources;
	public Bitmap topBitmap, midBitmap, bottomBitmap, topBitmapAlt,
			midBitmapAlt, bottomBitmapAlt;
	/**
	 * Fraction of the scaled top image height at which the middle band starts, so the middle band
	 * is drawn over the lower part of the top band.
	 */
	private float ratio = 0.808f;
	float scale;
	/**
	 * 0 draws a band's normal bitmap and 1 its alternate one; any other value draws nothing for
	 * that band.
	 */
	private int topState = 0, midState = 0, bottomState = 0;
	int topY = 0, midY = 0, bottomY = 0;
	private Paint paint;
	private Matrix topMatrix, midMatrix, bottomMatrix;
	private int screenWidth, screenHeight, designHeight;
	private int mapNegLeft;
	private int mapLeft, mapRight;
	private TouchCallback callback;

	public WelcomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PreferenceHelper pref = new PreferenceHelper(context);
		ScreenInfo.statusBarHeight = pref.getInt("screen_status_bar_height");
		// Screen height minus the status bar, taken from stored preferences; the stored status bar
		// height is also copied into ScreenInfo.
		screenHeight = pref.getInt("screen_height") - getStatusBarHeight();
		screenWidth = pref.getInt("screen_width");
		// Reference height: images are scaled by screenHeight / 1000.
		designHeight = 1000;
		// init paint
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	private Rect clipRect = new Rect();

	/**
	 * Crops a source image to the screen's aspect ratio at a 1000-unit height, centred
	 * horizontally. Example: a 720 x 1200 screen gives 720 / 1.2 = 600, so for a 1000-wide image
	 * left = (1000 - 600) / 2 = 200 and the rect spans 200 to 810, including 10 extra pixels on
	 * the right. The shared Rect is reused, so each call overwrites the last result.
	 */
	public Rect getClipRect(int width, int height) {
		int left = (width - (int) (screenWidth / (screenHeight / 1000f))) / 2;
		clipRect.set(left, 0, width - left + 10, height);
		return clipRect;
	}

	/** 释放图片资源 */
	public void recycleBitmaps() {
		// Each bitmap is recycled only if present and not already recycled, then set to null, so
		// repeated calls do nothing once all six are gone.
		if (topBitmap != null && !topBitmap.isRecycled()) {
			topBitmap.recycle();
			topBitmap = null;
		}
		if (topBitmapAlt != null && !topBitmapAlt.isRecycled()) {
			topBitmapAlt.recycle();
			topBitmapAlt = null;
		}
		if (midBitmap != null && !midBitmap.isRecycled()) {
			midBitmap.recycle();
			midBitmap = null;
		}
		if (midBitmapAlt != null && !midBitmapAlt.isRecycled()) {
			midBitmapAlt.recycle();
			midBitmapAlt = null;
		}
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			bottomBitmap.recycle();
			bottomBitmap = null;
		}
		if (bottomBitmapAlt != null && !bottomBitmapAlt.isRecycled()) {
			bottomBitmapAlt.recycle();
			bottomBitmapAlt = null;
		}
	}

	/** 触摸的位置 */
	int pressedArea = -1;

	/**
	 * This constructor leaves the screen size at 0 and paint unset; only the attribute constructor
	 * prepares them.
	 */
	public WelcomeView(Context context) {
		super(context);
	}

	/**
	 * Sets band 1, 2 or 3 to the given state and schedules a redraw with postInvalidate, which may
	 * be called off the UI thread; any other band number, such as -1 or 0, is ignored.
	 */
	public void setAreaState(int which, int state) {
		switch (which) {
		case 1:
			Log.d("XY", "上区");
			topState = state;
			this.postInvalidate();
			break;
		case 2:
			Log.d("XY", "中区");
			midState = state;
			this.postInvalidate();
			break;
		case 3:
			Log.d("XY", "下区");
			bottomState = state;
			this.postInvalidate();
			break;
		}
	}

	/**
	 * @return 触摸区域 1 - 上区，2 - 中区，3 - 下区
	 */
	public int getTouchedArea(int touchX, int touchY) {
		int SW = this.screenWidth;
		int SH = screenWidth;
		int TH = (int) Math.ceil(topBitmap.getHeight() * scale);
		int MY = this.midY;
		int BY = this.bottomY;
		int E = this.screenWidth;
		int DB = this.bottomY;
		// Any touch at or below the top edge of the bottom band counts as band 3.
		if (touchY >= bottomY) {
			return 3;
		}
		/** 与中区上边线的矢量叉乘值 */
		long r = (SW - 0) * (touchY - MY) - (TH - MY) * (touchX - 0);
		// r is the cross product of the edge from (0, midY) to (screenWidth, scaled top height)
		// with the vector to the touch. Zero or negative means on or above that slanted edge (band
		// 1), positive means band 2. Example: width 720, midY 600, top height 750, touch (360,
		// 650) gives 720*50 - 150*360 = -18000, so band 1.
		if (r == 0) {
			return 1;
		} else if (r < 0) {
			return 1;
		} else if (r >= 0) {
			return 2;
		}
		return 0;
	}

	/**
	 * 获取图片资源
	 */
	@SuppressLint("NewApi")
	public int getBitmapRes() {
		// Works in two passes. Bounds-only options make the first decodes return null and record
		// only each full image size. decodeRegion then crops every image with getClipRect, and the
		// cropped sizes replace the recorded ones. Returns bottomY, which keeps its previous value
		// (0 at first) if decoding throws.
		try {

			resources = getResources();
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inScaled = false;
			op.inJustDecodeBounds = true;
			BitmapFactory.Options op2 = new BitmapFactory.Options();
			op2.inScaled = false;
			op2.inJustDecodeBounds = true;
			BitmapFactory.Options op3 = new BitmapFactory.Options();
			op3.inScaled = false;
			op3.inJustDecodeBounds = true;
			topBitmap = BitmapFactory.decodeResource(resources,
					R.drawable.res_welcome_area_1, op);
			midBitmap = BitmapFactory.decodeResource(resources,
					R.drawable.res_welcome_area_2, op2);
			bottomBitmap = BitmapFactory.decodeResource(resources,
					R.drawable.res_welcome_area_3, op3);

			// The alternate images reuse the same options objects, so the sizes read afterwards
			// are those of the alternate images.
			topBitmapAlt = BitmapFactory.decodeResource(resources,
					R.drawable.res_welcome_area_1_alt, op);
			midBitmapAlt = BitmapFactory.decodeResource(resources,
					R.drawable.res_welcome_area_2_alt, op2);
			bottomBitmapAlt = BitmapFactory.decodeResource(resources,
					R.drawable.res_welcome_area_3_alt, op3);

			topWidth = op.outWidth;
			topHeight = op.outHeight;
			midWidth = op2.outWidth;
			midHeight = op2.outHeight;
			bottomWidth = op3.outWidth;
			bottomHeight = op3.outHeight;

			// 裁剪图片
			topBitmap = BitmapUtils.decodeRegion(getResources(),
					R.drawable.res_welcome_area_1, getClipRect(topWidth, topHeight));
			midBitmap = BitmapUtils.decodeRegion(getResources(),
					R.drawable.res_welcome_area_2, getClipRect(midWidth, midHeight));
			bottomBitmap = BitmapUtils.decodeRegion(getResources(),
					R.drawable.res_welcome_area_3, getClipRect(bottomWidth,
							bottomHeight));
			topBitmapAlt = BitmapUtils.decodeRegion(getResources(),
					R.drawable.res_welcome_area_1_alt, getClipRect(topWidth,
							topHeight));
			midBitmapAlt = BitmapUtils.decodeRegion(getResources(),
					R.drawable.res_welcome_area_2_alt, getClipRect(midWidth,
							midHeight));
			bottomBitmapAlt = BitmapUtils.decodeRegion(getResources(),
					R.drawable.res_welcome_area_3_alt, getClipRect(bottomWidth,
							bottomHeight));

			topWidth = topBitmap.getWidth();
			topHeight = topBitmap.getHeight();
			midWidth = midBitmap.getWidth();
			midHeight = midBitmap.getHeight();
			bottomWidth = bottomBitmap.getWidth();
			bottomHeight = bottomBitmap.getHeight();

			// Example: screenHeight 1200 gives scale 1.2. A cropped top image 700 high gives midY
			// = ceil(700 * 0.808 * 1.2) = 679, and a middle image 400 high gives bottomY =
			// ceil(400 * 1.2 + 679) = 1159.
			scale = (float) screenHeight / designHeight;
			mapLeft = screenWidth;
			mapNegLeft = -screenWidth;
			mapRight = screenWidth;

			topY = 0;
			midY = (int) Math.ceil(topBitmap.getHeight() * ratio * scale);
			bottomY = (int) Math
					.ceil(midBitmap.getHeight() * scale + midY);

			// Each matrix scales about the origin and then shifts down to its band offset, so
			// every scaled image starts at x 0.
			topMatrix = new Matrix();
			topMatrix.setScale(scale, scale);
			topMatrix.postTranslate(0, topY);

			midMatrix = new Matrix();
			midMatrix.setScale(scale, scale);
			midMatrix.postTranslate(0, midY);

			bottomMatrix = new Matrix();
			bottomMatrix.setScale(scale, scale);
			bottomMatrix.postTranslate(0, bottomY);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bottomY;

	}

	// 获取系统状态栏高度
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// If the system dimen resource is not found the height stays 0.
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Fills the screen area with white, then draws top, middle and bottom in that order so
			// each later band covers the overlap above it. Exceptions, such as drawing a null or
			// recycled bitmap, are printed rather than thrown.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
			if (topState == 0) {
				canvas.drawBitmap(topBitmap, topMatrix, paint);
			} else if (topState == 1) {
				canvas.drawBitmap(topBitmapAlt, topMatrix, paint);
			}
			if (midState == 0) {
				canvas.drawBitmap(midBitmap, midMatrix, paint);
			} else if (midState == 1) {
				canvas.drawBitmap(midBitmapAlt, midMatrix, paint);
			}
			if (bottomState == 0) {
				canvas.drawBitmap(bottomBitmap, bottomMatrix, paint);
			} else if (bottomState == 1) {
				canvas.drawBitmap(bottomBitmapAlt, bottomMatrix, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int which = getTouchedArea((int) x, (int) y);
		Log.d("XY", x + "touch" + y);
		// Down records the band and shows it pressed; moving out of that band restores its normal
		// image, and moving back presses it again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressedArea = which;
			setAreaState(pressedArea, 1);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (which == pressedArea) {
				setAreaState(pressedArea, 1);
			} else {
				Log.d("XY", "移动在不同区域");
				setAreaState(pressedArea, 0);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The callback fires only when the release lands in the band pressed at down, and the
			// two setAreaState calls leave that band in its normal state; callback must be set
			// through setICallback first.
			if (which == pressedArea) {
				setAreaState(pressedArea, 1);
				setAreaState(which, 0);
				switch (which) {
				case 1:
					callback.onTopAreaClick();
					break;
				case 2:
					callback.onMiddleAreaClick();
					break;
				case 3:
					callback.onBottomAreaClick();
					break;
				}
			}
		}
		// Returning true consumes the down event, so the later move and release events are
		// delivered to this view.
		return true;
	}

	/**
	 * Registers the receiver of band clicks, replacing any earlier one.
	 */
	public void setICallback(TouchCallback callback) {
		this.callback = callback;
	}
}
