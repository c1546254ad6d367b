/*
 * An ImageView that shows a bitmap through an image matrix and lets the user drag it with one
 * finger, pinch-zoom it with two, double-tap to zoom in or reset, and long-press to notify a
 * listener. init() scales the image to fit the view using the smaller of the width and height
 * ratios, then centres it; it runs on the first draw after a new bitmap and on every window focus
 * change. onTouchEvent drives a mode state machine: move handling rebuilds matrix from
 * savedMatrix, the snapshot taken when the gesture began, and checkView then clamps the scale and
 * recentres before the matrix is applied. The enclosing pager is told whether it may intercept
 * touches, based on the image edges or the scale. A double tap starts an AsyncTask whose scale
 * steps are applied on the UI thread.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.raltanor.utils.Util;

/**
 * 自定义图片控件，添加单手拖动、缩放、双击、多指触屏缩放拖拽、边界理等功能
 *
 */
public class CommunityCustomZoomImageView extends ImageView {
	/**
	 * 图片最大放大倍数
	 */
	private static final float MAX_SCALE_TIMES = 3f;
	/**
	 * 两个手指的最小距离
	 */
	private final float ZOOM_MIN_SPACE = 10f;
	/**
	 * 点下一个点的坐标
	 */
	private PointF point0 = new PointF();
	/**
	 * 两指中间点的坐标
	 */
	private PointF pointM = new PointF();

	/**
	 * Optional; when set, dragging and the double-tap animation tell it whether it may take touch
	 * events.
	 */
	private CommunityCustomViewPager mViewPager;

	/**
	 * 上次点击时间
	 */
	long lastClickTime = 0;
	/**
	 * 双击间隔时间
	 */
	static final int DOUBLE_CLICK_TIME_SPACE = 200;

	/**
	 * 主要矩阵
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix taken when a drag, pinch or double tap begins; each move rebuilds matrix
	 * from it, so offsets are measured from the gesture start rather than accumulated.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * 控件宽高
	 */
	private int displayHeight = 1920, displayWidth = 1080;
	/**
	 * 图片初始化最小时与当前显示屏幕宽度的比例
	 */
	private float minScale = -1, maxScale = -1, currentScale = 1;
	/**
	 * 初始状态，拖动状态，缩放状态，双击回弹状态，双击放大最大状态，缩放回弹状态
	 */
	private final int NONE = 0, DRAG = 1, ZOOM = 2, DOUBLE = 3, DOUBLE_LARGE = 4, DOUBLE_ZOOM = 5;
	/**
	 * 当前外部调用方式状态
	 */
	private int mode = NONE;

	/**
	 * 监听
	 */
	public onCustomListener customListener = null;

	/**
	 * Cleared by setImageBitmap so the next onDraw reruns init() with the new bitmap's size.
	 */
	private boolean isInit = false;

	/**
	 * Finger spacing at ACTION_POINTER_DOWN; the pinch factor is the current spacing divided by
	 * this.
	 */
	private float oldDist;

	/**
	 * Scratch rectangle: center and dragCenter reset it to the bitmap bounds and map it through
	 * matrix to get the on-screen image bounds.
	 */
	private RectF rect = new RectF(0, 0, this.imgWidth, this.imgHeight);

	protected boolean hasMeasured;

	private int imgWidth;
	private int imgHeight;

	/**
	 * For GIFs, init only scales down to fit, never above 1, and dragging and double tap are
	 * ignored.
	 */
	private boolean isGif = false;

	public CommunityCustomZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommunityCustomZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommunityCustomZoomImageView(Context context, int dpw, int imgHeight) {
		super(context);
	}

	public void initWH() {
		displayWidth = getWidth();
		displayHeight = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Fitting waits for the first draw so that getWidth and getHeight hold the laid-out size.
		if (!isInit) {
			isInit = true;
			init();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycles the displayed bitmap when the view leaves its window and clears the image;
		// passing null skips the size update in the override below.
		BitmapDrawable mBitmapDrawable = (BitmapDrawable) getDrawable();
		if (mBitmapDrawable != null && mBitmapDrawable.getBitmap() != null && !mBitmapDrawable.getBitmap().isRecycled()) {
			mBitmapDrawable.getBitmap().recycle();
			this.setImageBitmap(null);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			this.imgWidth = bm.getWidth();
			this.imgHeight = bm.getHeight();
			// Computed for every bitmap. If layout hasn't run, it uses the 1080x1920 defaults
			// until init() recomputes it with the real view size. For example, a 2160x1080 bitmap
			// gives min(0.5, 1.78) = 0.5, so maxScale = 1.5.
			minScale = getMinScale();
			maxScale = minScale * MAX_SCALE_TIMES;
			isInit = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Every focus change refits and recentres the image, dropping any zoom or pan.
		init();
	}

	/** 初始化显示 */
	public void init() {
		isInit = true;
		mode = NONE;
		displayWidth = this.getWidth();
		displayHeight = this.getHeight();
		// A GIF keeps scale 1 unless it is larger than the view. For a non-GIF, the scale is
		// recomputed only when every size is positive; otherwise the values from setImageBitmap
		// stay.
		if (isGif) {
			minScale = 1;
			if (imgWidth > displayWidth) {
				minScale = (float) displayWidth / (float) imgWidth;
			}
			if (imgHeight > displayHeight) {
				minScale = Math.min((float) displayHeight / (float) imgHeight, minScale);
			}
		} else if (imgWidth > 0 && imgHeight > 0 && displayWidth > 0 && displayHeight > 0) {
			minScale = getMinScale();
			maxScale = minScale * MAX_SCALE_TIMES;
		}

		// setScale discards any translation, so center() below places the image from scratch.
		matrix.setScale(minScale, minScale);
		setScaleType(ScaleType.MATRIX);
		center();
		setImageMatrix(matrix);
	}

	/**
	 * 触屏处理进程
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取当前状态
		int tempMode = mode;
		// ACTION_MASK strips the pointer index, so pointer down and up events match for any
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 点下第一个点
		case MotionEvent.ACTION_DOWN:
			point0.set(event.getX(), event.getY());
			// 判断时间间隔为双击操作
			if (event.getEventTime() - lastClickTime < DOUBLE_CLICK_TIME_SPACE) {
				savedMatrix.set(matrix);
				mode = DOUBLE;
				doubleTouch();
				return true;
			} else {
				lastClickTime = event.getEventTime();
			}
			break;
		// 点下其他点
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A pinch starts only when the fingers are more than 10 px apart, which also keeps
			// oldDist well above zero.
			if (oldDist > ZOOM_MIN_SPACE) {
				savedMatrix.set(matrix);
				setMidPoint(event);
				mode = ZOOM;
			}
			break;
		// 点中移动
		case MotionEvent.ACTION_MOVE:
			if (isGif) {
				break;
			}
			// A drag starts only once the finger is more than 5 dp from the DOWN point; smaller
			// moves leave mode at NONE, so taps still reach the parent's handling.
			if (mode == NONE && isMoveDis(event)) {
				mode = DRAG;
				savedMatrix.set(matrix);
			}
			whenMove(event);
			break;
		// 抬起一指
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// On POINTER_UP the lifting finger is still counted, so a two-finger pinch stays in
			// ZOOM until the last finger leaves.
			if (event.getPointerCount() <= 1) {
				mode = NONE;
			}
			break;
		}
		// The long-press callback is posted on a one-finger DOWN and removed on UP or when the
		// finger moves past 5 dp.
		if (longPressRunnable != null) {

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (isMoveDis(event)) {
					removeCallbacks(longPressRunnable);
				}
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (event.getPointerCount() == 1) {
					postCheckForLongTouch(event);
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				removeCallbacks(longPressRunnable);
			}
		}
		// 操作后判断位置属性
		checkView();
		setImageMatrix(matrix);
		// 按事件开始前的状态决定是否交给父类处理
		if (tempMode == NONE) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}

	public LongPressRunnable longPressRunnable = new LongPressRunnable();

	public class LongPressRunnable implements Runnable {

		private LongPressRunnable() {
		}

		@Override
		public void run() {
			if (customListener != null) {
				customListener.onCustomLongClick();
			}
		}
	}

	private void postCheckForLongTouch(MotionEvent event) {
		// Fires after 500 ms unless onTouchEvent removes it first.
		postDelayed(longPressRunnable, 500);
	}

	private boolean isMoveDis(MotionEvent event) {
		// Straight-line distance from the DOWN point, compared with 5 dp converted to pixels.
		if (Math.pow(Math.pow(event.getX() - point0.x, 2) + Math.pow(event.getY() - point0.y, 2), 0.5) > Util.dip2px(getContext(), 5)) {
			return true;
		}
		return false;
	}

	/**
	 * 将图片重置中心
	 */
	private void center() {
		float deltaX = 0, deltaY = 0;

		// Example: an image 800 px wide with left edge 50 in a 1080 px view gives deltaX = 540 -
		// 400 - 50 = 90, which centres it. An image wider than the view instead has any gap on the
		// left or right closed so that edge sits flush.
		rect.set(0, 0, imgWidth, imgHeight);
		matrix.mapRect(rect);

		float width = rect.width();
		float height = rect.height();

		if (width <= displayWidth) {
			deltaX = (displayWidth / 2) - (width / 2) - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < displayWidth) {
			deltaX = displayWidth - rect.right;
		}

		if (height <= displayHeight) {
			deltaY = (displayHeight / 2) - (height / 2) - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < displayHeight) {
			deltaY = displayHeight - rect.bottom;
		}

		matrix.postTranslate(deltaX, deltaY);
	}

	private void dragCenter() {
		rect.set(0, 0, imgWidth, imgHeight);
		matrix.mapRect(rect);

		if (mViewPager != null) {

			// The pager may intercept only when a side edge of the image is inside the view.
			if (rect.left > 0 || rect.right < displayWidth) {
				mViewPager.requestDisallowInterceptTouchEvent(false);
			} else {
				mViewPager.requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/**
	 * 图片按比例缩放到适合当前屏幕的最小值，然后固定住宽或者高的最大值
	 */
	private float getMinScale() {
		// Example: a 540x960 image in a 1080x1920 view gives ratios of 2 and 2, so it returns 2
		// and small images are scaled up.
		float r1 = (float) displayWidth / (float) imgWidth;
		float r2 = (float) displayHeight / (float) imgHeight;
		return r1 < r2 ? r1 : r2;
	}

	/**
	 * 双击操作提供回弹效果
	 */
	private void doubleTouch() {
		if (isGif) {
			return;
		}
		// Already zoomed past the fit scale means reset; otherwise zoom in.
		Boolean zoomedIn = (getCurrentScale() > minScale) ? true : false;
		new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, zoomedIn);
	}

	/**
	 * 处理状态移动时操作
	 * 
	 * @param event
	 */
	private void whenMove(MotionEvent event) {
		switch (mode) {
		case DRAG:
			// 拖动交给矩阵默认处理
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - point0.x, event.getY() - point0.y);
			dragCenter();
			break;
		case ZOOM:
			// Example: savedScale 2, maxScale 3 and finger spacing doubled give a target of 4, so
			// scale becomes 1.5 and the result is exactly 3. Shrinking below minScale is not
			// limited here; checkView snaps it.
			float newDist = spacing(event);
			if (newDist > ZOOM_MIN_SPACE) {
				// 缩放比例=现有大小/当前大小
				matrix.set(savedMatrix);
				float scale = newDist / oldDist;
				float target = getSavedScale() * scale;
				if (target >= maxScale) {
					scale = maxScale / getSavedScale();
				}
				matrix.postScale(scale, scale, pointM.x, pointM.y);
			}
			break;
		}
	}

	/**
	 * 返回两指之间距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		float x = 0;
		float y = 0;
		// With one pointer, getX(1) throws before x is assigned, so the distance stays 0 and fails
		// the 10 px threshold.
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 返回两指的中间位置坐标
	 * 
	 * @param event
	 */
	private void setMidPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		pointM.set(x / 2, y / 2);
	}

	/**
	 * 操作完后判断位置属性
	 */
	private void checkView() {
		// values[0] equals the scale because matrix is only ever scaled and translated.
		currentScale = getCurrentScale();
		if (mode == ZOOM) {
			// 缩小小于最小值
			if (currentScale < minScale) {
				// Below minScale, the image snaps to the fit scale with no translation, and
				// center() then recentres it. Above maxScale, the gesture-start matrix is
				// restored.
				matrix.setScale(minScale, minScale);
			}
			// 当前大小超过最大值
			if (currentScale > maxScale) {
				matrix.set(savedMatrix);
			}
		}
		center();
	}

	/**
	 * 获取当前缩放系数
	 * 
	 * @return
	 */
	private float getCurrentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		float scale = values[0];
		return scale;
	}

	/**
	 * 获取保存矩阵的缩放系数
	 * 
	 * @return
	 */
	private float getSavedScale() {
		float[] values = new float[9];
		savedMatrix.getValues(values);
		float savedScale = values[0];
		return savedScale;
	}

	/**
	 * 双击复位动画
	 * 
	 */
	private class InitTask extends AsyncTask<Boolean, Matrix, Long> {
		// 用于double回弹的线程
		// Copies taken on the UI thread when the task is created; the background steps these, not matrix.
		private final Matrix start = new Matrix(matrix);
		/**
		 * The zoom pivot is the tap's DOWN point.
		 */
		private final float px = point0.x, py = point0.y;

		@Override
		protected Long doInBackground(Boolean... params) {
			// Up to seven steps of 1.2x, capped at maxScale, each published to the UI thread as a
			// copy.
			float[] scaleValues = new float[9];
			for (int i = 0; i <= 6; i++) {
				// 缩小直接取消
				if (params[0]) {
					// Reset case: publishes a single fit-scale matrix at the origin, which
					// checkView centres.
					start.reset();
					start.postScale(minScale, minScale);
					mode = DOUBLE_ZOOM;
					publishProgress(new Matrix(start));
					return null;
				} else {
					start.getValues(scaleValues);
					// Example: with minScale 0.5 and maxScale 1.5, the scales run 0.6, 0.72,
					// 0.864, 1.037, 1.244 and 1.493, and the seventh step is about 1.005, which
					// lands on 1.5.
					float step = Math.min(1.2f, maxScale / scaleValues[0]);
					start.postScale(step, step, px, py);
					mode = DOUBLE_LARGE;
				}
				publishProgress(new Matrix(start));
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(Matrix... values) {
			matrix.set(values[0]);
			// Mode is DOUBLE_LARGE or DOUBLE_ZOOM here, so checkView only recentres and does not clamp.
			checkView();
			// 设置当前状态，并避免拖动
			setImageMatrix(matrix);
			if (mViewPager != null) {
				// This threshold is an absolute scale of 1, not minScale.
				if (getCurrentScale() > 1) {
					mViewPager.requestDisallowInterceptTouchEvent(true);
				} else {
					mViewPager.requestDisallowInterceptTouchEvent(false);
				}
			}
		}

		@Override
		protected void onPostExecute(Long result) {

			super.onPostExecute(result);
		}
	}

	/**
	 * 设置当前控件的viewpager属性
	 * 
	 * @param viewPager
	 */
	public void setViewPager(CommunityCustomViewPager viewPager) {
		mViewPager = viewPager;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setonCustomListener(onCustomListener listener) {
		this.customListener = listener;
	}

	/**
	 * 图片长按的监听事件
	 * 
	 */
	public interface onCustomListener {
		/**
		 * 长按监听
		 */
		void onCustomLongClick();

	}

	/**
	 * Must be called before init runs for the GIF fitting to apply.
	 */
	public void setIsGif(boolean b) {
		isGif = b;
	}
}
