/*
 * Draws a circular magnifier that shows an area around a touch point enlarged twice, with a
 * colored ring, an outer border and a crosshair. setSourceImage scales the image to screen width,
 * pads it into one composite bitmap, and creates the rects and paints. updateLoupe then sets
 * visibility, position, rects and ring color, and onDraw paints the loupe only while it is
 * visible. setSourceImage must run before updateLoupe is given a point, since the rects and ring
 * paint are created there.
 */
package com.raltanor.headportrait.text.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.utils.bases.ScreenConstants;

public class DrawUtilView extends View {
	private Paint basePaint;
	/** 图片合成类 */
	private Bitmap compositeBitmap;
	private Rect srcRect, dstRect;
	private Paint imagePaint, ringPaint,outerRingPaint;
	private Bitmap crosshairBitmap;
	private int topPadding;
	private int topMargin;
	private int screenWidth, imageHeight;


	private static final Path circlePath = new Path();
	private PointF touchPoint = new PointF();
	private float circleRadius = 230;
	private boolean visible = false;
	private float ringWidth = 10;
	private float outerStrokeWidth = 3;

	public DrawUtilView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The radius and ring width come from dimension resources and replace the field defaults.
		this.circleRadius = context.getResources().getDimensionPixelOffset(R.dimen.dimen_50_dip);
		this.ringWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
		crosshairBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pen_crosshair);
	}

	/** 获取图片色值，绘成放大镜 */
	public void setSourceImage(Bitmap sourceBitmap) {
		//防止空指针
		if( sourceBitmap==null||sourceBitmap.isRecycled()){
			return;
		}
		srcRect=new Rect();
		dstRect=new Rect();
		//得到屏幕宽度 和 放大放的大小
		screenWidth = ScreenConstants.getScreenWidth();
		// Example: a 540x960 image on a 1080-pixel screen gives ratio 2 and a 1080x1920 scaled
		// image.
		float mScreenScaleRatio = 1.0f * screenWidth / sourceBitmap.getWidth();
		imageHeight = (int) (mScreenScaleRatio * sourceBitmap.getHeight());
		//将原始大小 转换为 缩放后的大小
		Bitmap mScaleBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, imageHeight, false);
		//新盒子的高度是 原图放大后的高度+上下的间距
		topPadding = (int) (circleRadius * 2);
		// One diameter of padding above and below keeps the source rect inside the composite near
		// the top and bottom edges. With a radius of 150 the example gives a 1080x2520 composite.
		compositeBitmap = Bitmap.createBitmap(screenWidth, imageHeight + topPadding * 2, Bitmap.Config.ARGB_8888);
		//将缩放后的图和新的盒子放在一起
		Canvas canvas = new Canvas(compositeBitmap);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(mScaleBitmap, 0, topPadding, paint);
		// The guard keeps the caller's bitmap alive when createScaledBitmap handed it back
		// unscaled.
		if (mScaleBitmap != sourceBitmap) mScaleBitmap.recycle();

		basePaint = new Paint();
		basePaint.setAntiAlias(true);

		imagePaint = new Paint();
		imagePaint.setAntiAlias(true);
		imagePaint.setFilterBitmap(true);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(ringWidth);
		ringPaint.setStyle(Paint.Style.STROKE);


		outerRingPaint = new Paint();
		outerRingPaint.setAntiAlias(true);
		outerRingPaint.setStrokeWidth(outerStrokeWidth);
		outerRingPaint.setStyle(Paint.Style.STROKE);
		outerRingPaint.setColor(Color.parseColor("#f3f3f3"));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (!visible) return;
		//先存起来 放大镜的初始位置，然后移动画布坐标系
		canvas.save();
		// Shifts the loupe up by one radius and down by topMargin, relative to the touch point.
		canvas.translate(0, topMargin - circleRadius);
		//画圆形
		circlePath.reset();
		circlePath.addCircle(touchPoint.x, touchPoint.y, circleRadius, Path.Direction.CW);
		canvas.clipPath(circlePath);
		//在圆形区域内，画放大镜的图像
		canvas.drawBitmap(compositeBitmap, srcRect, dstRect, imagePaint);
		//画prefix颜色的圆环
		canvas.drawCircle(touchPoint.x, touchPoint.y, circleRadius, ringPaint);
		//画白色外边框
		canvas.drawCircle(touchPoint.x, touchPoint.y, circleRadius + ringWidth / 2, outerRingPaint);
		//画+
		canvas.drawBitmap(crosshairBitmap, touchPoint.x - crosshairBitmap.getWidth() / 2, touchPoint.y - crosshairBitmap.getHeight() / 2, imagePaint);
		//恢复画布
		canvas.restore();
	}

	public void recycleComposite() {
		// The bitmap is not recycled while it is the activity's composite bitmap.
		if (compositeBitmap != null && !compositeBitmap.isRecycled() && compositeBitmap != CreateActivity.instance.compositeBitmap) {
			compositeBitmap.recycle();
			compositeBitmap=null;
		}
	}

	/**
	 * 设置放大镜的位置、大小
	 *
	 * @param visibility
	 * 		放大镜是否可见
	 * @param point
	 * 		触摸点
	 * @param prefix
	 * 		圆环的颜色
	 */
	public void updateLoupe(boolean visibility, PointF point, int prefix) {
		//放大镜显示状态
		visible = visibility;
		// With a null point, only the visibility changes; position and rects keep their last
		// values.
		if (point == null)
			return;
		//触摸点
		touchPoint = point;
		// The source rect is one radius wide, shifted down by topPadding into the composite. The
		// destination rect is twice that size, which gives the enlargement. Example: radius 100,
		// touch (300, 400) and topPadding 200 give source 250..350 by 550..650 and destination
		// 200..400 by 300..500.
		float halfRadius = circleRadius / 2;
		//原图上的选框
		srcRect.left = (int) (touchPoint.x - halfRadius);
		srcRect.right = (int) (touchPoint.x + halfRadius);
		srcRect.top = (int) (touchPoint.y + topPadding  - halfRadius);
		srcRect.bottom = (int) (touchPoint.y + topPadding  + halfRadius);

		//在 放大镜的坐标系上 选框的大小
		//经过翻倍缩放，在选框的大小 应该是 放大镜的 直径大小
		dstRect.left = (int) (touchPoint.x - halfRadius * 2);
		dstRect.right = (int) (touchPoint.x + halfRadius * 2);
		dstRect.top = (int) (touchPoint.y  - halfRadius * 2);
		dstRect.bottom = (int) (touchPoint.y  + halfRadius * 2);
		//环的颜色
		ringPaint.setColor(prefix );
		//控制描边的粗细
		ringPaint.setStrokeWidth(ringWidth);
	}

	/**
	 * Read in onDraw; nothing here requests a redraw.
	 */
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
}
