/*
 * Holds a bubble's transform (translation, uniform scale, and rotation kept as a cosine and sine)
 * plus a three-point curve, and turns touches into edits of them. hitTest maps a view point
 * through the inverse matrix into local coordinates. It then tests the curve end handle, move
 * handle, scale handle, rotate handle and bounds in that order, sets mode and records the start
 * values. drag applies the change for that mode. Transform changes only set dirty flags, and
 * updateMatrix rebuilds the matrix and its inverse when needed. hitTest must come before drag,
 * because drag uses the start values hitTest records.
 */
package com.raltanor.headportrait.acreategifs;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 气泡基本数据和变换逻辑，由于目标本身是可以Canvas绘制的Path，所以在Rect上添加了一个matrix
 */
public class TextBubbleCore {

	//默认的气泡操作方框大小
	private float handleRadius;
	/**
	 * Hit radius of the rotate handle in view units; hitTest divides it by scale to compare in
	 * local units, as it does with the other handle radii.
	 */
	private float zRadius;
	private float scaleHandleRadius;
	private float moveHandleRadius;
	private float baseScale;

	//模式设定
	//默认静止
	final static byte NONE = 0;
	//曲线拖动
	final static byte DRAG_CURVE = 2;

	public TextBubbleCore() {
	}

	//判断某一位置是否在操作点范围之内
	protected static boolean isWithinRadius(float cx, float cy, float dr,
											float x, float y) {
		// Compares squared distances, so no square root is needed; a point exactly on the circle
		// counts as inside, e.g. centre (0,0), radius 5 and point (3,4) give 25 >= 25.
		x -= cx;
		y -= cy;
		if (dr * dr >= x * x + y * y) {
			return true;
		} else {
			return false;
		}
	}


	//气泡状态记录，三个点，首尾点，中点，中点由精度比例和另一点确定
	private PointF[] handles = { new PointF(), new PointF(), new PointF() };
	private float paramT;
	private float paramU;
	private float paramV;
	protected float scale;
	//轮廓曲线熟悉
	private float curveRatio;
	//是否需要重设轮廓曲线,轮廓曲线是否已经改变
	private boolean pathDirty = true;
	private Path path = new Path();

	/**
	 * Scratch output of mapPoint holding the last point in local coordinates; each call overwrites
	 * it, so read it before mapping again.
	 */
	protected float[] point = new float[2];

	/**
	 * 更新控制点，使其满足轨迹拖动的要要求
	 *
	 * @param x
	 *            触摸点x
	 * @param y
	 *            触摸点y
	 */
	private void updateControlPoint(float x, float y) {
		// handles[0] is the fixed start, handles[1] the control point and handles[2] the dragged
		// end. The start-to-touch vector is rotated by the angle whose tangent is curveRatio and
		// shortened by its cosine. This gives a right angle at the control point, with
		// |end-control| = curveRatio*|control-start|. Example: ratio 1, start (0,0) and touch
		// (10,0) give control (5,5) or (5,-5).
		float startX = handles[1].x;
		float prevX = handles[0].x;
		float startY = handles[1].y;
		float prevY = handles[0].y;
		float dx = x - prevX;
		float dy = y - prevY;
		float ratio = (float) Math.sqrt(1 + curveRatio * curveRatio);
		float cosv = 1 / ratio;
		float sinv = curveRatio / ratio;
		// The sign of the cross product of the touch vector and the old start-to-control vector
		// picks the rotation direction, keeping the control point on the same side of the chord as
		// before.
		if ((startY - prevY) * dx < (startX - prevX) * dy) {
			sinv = -sinv;
		}
		dx /= ratio;
		dy /= ratio;
		handles[1].x = handles[0].x + cosv * dx - sinv * dy;
		handles[1].y = handles[0].y + sinv * dx + cosv * dy;
		handles[2].x = x;
		handles[2].y = y;
	}

	private void fitControlPoint() {
		// Slides the control point toward the end, control += t*(end-control), choosing t so that
		// |end-control| / |control-start| again equals curveRatio; expanding that condition gives
		// the quadratic a*t^2 + b*t + c = 0 built below.
		float dx0 = handles[1].x - handles[0].x;
		float dy0 = handles[1].y - handles[0].y;
		float dx1 = handles[2].x - handles[1].x;
		float dy1 = handles[2].y - handles[1].y;
		float sq = curveRatio * curveRatio;
		float len1 = dx1 * dx1 + dy1 * dy1;
		float a = sq * len1 - len1;
		float b = ((dx0 * dx1 + dy0 * dy1) * sq + len1) * 2;
		float c = sq * (dx0 * dx0 + dy0 * dy0) - len1;
		float t;
		// a is zero when curveRatio is 1 or -1, which leaves the linear case t = -c/b; otherwise
		// the root with +sqrt is taken.
		if (a != 0) {
			t = (float) ((-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a));
		} else {
			t = -c / b;
		}
		handles[1].x += t * dx1;
		handles[1].y += t * dy1;
	}

	private float minScale;
	private float maxScale;
	private float startScale;
	private float cosAngle;
	private float sinAngle;
	private float startCosAngle;
	private float startSinAngle;

	/**
	 * 旋转缩放操作更新记录点
	 *
	 * @param x
	 * @param y
	 */
	private void applyRotateScale(float x, float y) {
		// Works in view coordinates relative to the translation, which is the rotation centre
		// because the matrix rotates about the local origin before translating.
		x -= translateX;
		y -= translateY;
		float r0 = (float) Math.sqrt(lastX * lastX + lastY * lastY);
		float r1 = (float) Math.sqrt(x * x + y * y);
		// Scale follows the ratio of the current to the starting distance from the centre and is
		// clamped to [minScale, maxScale]; e.g. start (10,0) and touch (0,20) double startScale.
		scale = startScale * r1 / r0;
		if (scale < minScale) {
			scale = minScale;
		} else if (scale > maxScale) {
			scale = maxScale;
		}
		r0 *= r1;
		// Dot and cross products divided by the length product give the cosine and sine of the
		// angle swept since beginRotate, which the angle-sum formulas add to the start angle; for
		// the example above they are 0 and 1, a quarter turn.
		r1 = (lastX * x + lastY * y) / r0;
		r0 = -(x * lastY - y * lastX) / r0;
		cosAngle = startCosAngle * r1 - startSinAngle * r0;
		sinAngle = startSinAngle * r1 + startCosAngle * r0;

		matrixDirty = true;
		boundsDirty = true;
	}

	/**
	 * Shared by all modes but in different spaces: local coordinates for curve drags, view
	 * coordinates for body moves, and view coordinates relative to the translation for rotation.
	 */
	private float lastX;
	private float lastY;
	private float startTranslateX;
	private float startTranslateY;

	private void setLastTouch(float x, float y) {
		lastX = x;
		lastY = y;
	}

	private void beginRotate(float x, float y) {
		lastX = x - translateX;
		lastY = y - translateY;

		startScale = scale;
		startCosAngle = cosAngle;
		startSinAngle = sinAngle;
	}

	/**
	 * 拖动曲线控制点
	 *
	 * @param x
	 *            ViewPort坐标
	 * @param y
	 */
	private void dragCurveHandle(float x, float y) {
		// The matrix must be current before mapping. startCurveDrag then resets lastX and lastY to
		// the end handle, so each drag event interpolates from the end handle to the touch.
		updateMatrix();
		mapPoint(x, y);
		startCurveDrag(point[0], point[1]);

	}

	/**
	 * 曲线拖动逻辑
	 */
	private void extendCurve(float x, float y) {
		// With a zero ratio the curve is straight, so only the end handle follows the touch and
		// the control point stays where it was.
		if (curveRatio == 0) {// 特殊处理，曲率系数为0的时候直接线性变换
			handles[2].x = x;
			handles[2].y = y;
			lastX = x;
			lastY = y;
			pathDirty = true;
			return;
		}
		// A touch on the start point would give a zero-length vector and a division by zero in the
		// cosine below, so both moving handles collapse onto it instead.
		if (handles[0].x == x && handles[0].y == y) {
			// avoid tangent to 0,0
			handles[1].x = handles[2].x = x;
			handles[1].y = handles[2].y = y;
			lastX = x;
			lastY = y;
			pathDirty = true;
			return;
		}
		float dx = handles[0].x - handles[1].x;
		float dy = handles[0].y - handles[1].y;
		float px = x - handles[1].x;
		float py = y - handles[1].y;
		// Cosine of the angle at the control point between its vectors to the start and to the
		// touch.
		float cos = dx * px + dy * py;
		cos /= (float) Math.sqrt(dx * dx + dy * dy)
				* (float) Math.sqrt(px * px + py * py);
		// When that angle is acute, the control point is recomputed directly. Otherwise the end
		// moves in steps of at most 2 units per axis, refitting after each step; e.g. a move of
		// (9,3) takes ceil(4.5) = 5 steps of (1.8,0.6).
		if (cos > 0) {
			updateControlPoint(x, y);
		} else {
			dx = x - lastX;
			dy = y - lastY;
			int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy))
					* 0.5f);
			float sx = handles[2].x;
			float sy = handles[2].y;
			for (int i = 1; i <= steps; i++) {
				handles[2].x = sx + dx * i / steps;
				handles[2].y = sy + dy * i / steps;
				fitControlPoint();
			}
		}
		lastX = x;
		lastY = y;
		boundsDirty = true;
		pathDirty = true;
	}

	//实时变换的矩阵和基准矩阵标记和动作记录
	private boolean matrixDirty = true;
	private boolean boundsDirty = true;
	private Matrix matrix = new Matrix();
	private Matrix inverseMatrix = new Matrix();
	/**
	 * Local-space rectangle that hitTest checks mapped touches against; only setBounds changes it.
	 */
	protected RectF bounds = new RectF();
	private PointF[] corners = { new PointF(), new PointF(), new PointF(),
			new PointF() };
	//平移范围限制
	private RectF limitRect = new RectF();

	//偏移
	private float translateX, translateY;
	/**
	 * Chosen by hitTest and read by drag; reset sets it back to NONE.
	 */
	protected int mode = NONE;

	private PointF rotateHandle = new PointF();
	private PointF scaleHandle = new PointF();
	private PointF moveHandle = new PointF();

	private boolean touched = false;

	//将逆矩阵应用到point上
	protected void mapPoint(float x, float y) {
		point[0] = x;
		point[1] = y;
		inverseMatrix.mapPoints(point);
	}

	//判定当前位置的各模式
	public boolean hitTest(float x, float y) {
		// The order sets priority where areas overlap: the curve end wins, then the move, scale
		// and rotate handles, then the body.
		updateMatrix();
		mapPoint(x, y);
		float cx = point[0];
		float cy = point[1];

		// 判定是否选中曲线控制点
		if (isWithinRadius(handles[2].x, handles[2].y, handleRadius / scale,
				cx, cy)) {
			mode = DRAG_CURVE;
			// Curve drags keep local coordinates, while the rotate and body starts below get raw
			// view coordinates, matching what applyRotateScale and moveBody expect.
			setLastTouch(cx, cy);
			return true;
		}
		if (isWithinRadius(moveHandle.x, moveHandle.y,
				moveHandleRadius / scale, cx, cy)) {
			mode = DRAG_MOVE_HANDLE;
			return true;
		}

		if (isWithinRadius(scaleHandle.x, scaleHandle.y, scaleHandleRadius
				/ scale, cx, cy)) {
			mode = DRAG_SCALE_HANDLE;
			return true;
		}
		// 如果未选中，判定是否选中 对应点，Z轴点是旋转的
		if (isWithinRadius(rotateHandle.x, rotateHandle.y, zRadius / scale, cx,
				cy)) {
			mode = DRAG_ROTATE;
			beginRotate(x, y);
			return true;
		}
		// 如果点击在内部，则是变化整个贴纸
		if (bounds.contains(cx, cy)) {
			mode = DRAG_BODY;
			beginMove(x, y);
			return true;
		}
		mode = NONE;// 重置模式为NONE
		return false;
	}

	/**
	 * These values differ from NONE and DRAG_CURVE, so each mode gets its own case in drag.
	 */
	protected static final int DRAG_ROTATE = 1;
	protected static final int DRAG_BODY = 3;
	protected static final int DRAG_SCALE_HANDLE = 5;
	final static int DRAG_MOVE_HANDLE = 6;

	/**
	 * Clears only the mode; the transform, handles and start values stay.
	 */
	public void reset() {
		mode = NONE;
	}

	//根据状态进行拖动
	public void drag(float x, float y) {
		switch (mode) {
			case DRAG_CURVE:
				dragCurveHandle(x, y);
				break;
			case DRAG_ROTATE:
				applyRotateScale(x, y);
				break;
			case DRAG_BODY:
				moveBody(x, y);
				break;
			default:
				break;
		}
	}

	//记录平移起点
	protected void beginMove(float x, float y) {
		lastX = x;
		lastY = y;
		startTranslateX = translateX;
		startTranslateY = translateY;
	}

	private void moveBody(float x, float y) {
		// Translation is the starting translation plus the finger's displacement in view
		// coordinates, clamped per axis to limitRect; e.g. limits 0..100, start 90 and a move of
		// +30 give 120, clamped to 100. setTranslation skips this clamp.
		translateX = startTranslateX + (x - lastX);
		translateY = startTranslateY + (y - lastY);
		if(!limitRect.contains(translateX,translateY)){
			if(translateX<=limitRect.left){
				translateX=limitRect.left;
			} else if(translateX>=limitRect.right){
				translateX=limitRect.right;
			}
			if(translateY<=limitRect.top){
				translateY=limitRect.top;
			} else if(translateY>=limitRect.bottom){
				translateY=limitRect.bottom;
			}
		}
		matrixDirty = true;
		boundsDirty = true;

	}

	/**
	 * 根据角度旋转
	 *
	 * @param degrees
	 *            旋转角度值
	 */
	public void setRotation(float degrees) {
		// Converts degrees to radians; only the cosine and sine are stored, not the angle itself.
		double radians = degrees * Math.PI / 180;
		this.setCosSin((float) Math.cos(radians), (float) Math.sin(radians));
	}

	/**
	 * 设定Cos和Sin，重画Matrix方式
	 *
	 * @param cos
	 * @param sin
	 */
	public void setCosSin(float cos, float sin) {
		cosAngle = cos;
		sinAngle = sin;

		matrixDirty = true;
		boundsDirty = true;
	}

	public void setScale(float scale) {
		// Unlike scaleBy and applyRotateScale, this does not clamp to minScale and maxScale.
		this.scale = scale;
		matrixDirty = true;
		boundsDirty = true;
	}

	public void setHandleRadius(float r) {
		handleRadius = r;
	}

	public void startCurveDrag(float x, float y) {
		// Expects local coordinates. Starting the interpolation at the end handle, rather than at
		// the previous touch, makes extendCurve step from where the handle actually is.
		lastX = handles[2].x;
		lastY = handles[2].y;
		extendCurve(x, y);
	}

	/**
	 * Returns the internal instance, so a caller's changes move the hit area directly.
	 */
	public PointF getScaleHandle() {
		return scaleHandle;
	}


	public PointF getMoveHandle() {
		return moveHandle;
	}

	/**
	 * 初始化设定控制点和曲线参数
	 *
	 * @param points
	 *            首尾两点
	 * @param curve
	 *            曲线系数
	 */
	public void setControlPoints(PointF[] points, float curve, float t,
								 float u, float v) {
		handles[0].x = points[0].x;
		handles[0].y = points[0].y;

		handles[2].x = points[1].x;
		handles[2].y = points[1].y;

		// The control point starts on the straight chord at 1/(1+curve) of its length, which
		// already satisfies the curveRatio relation; e.g. curve 1, start (0,0) and end (10,0) give
		// (5,0).
		handles[1].x = points[0].x + (points[1].x - points[0].x) / (1 + curve);
		handles[1].y = points[0].y + (points[1].y - points[0].y) / (1 + curve);
		curveRatio = curve;
		paramT = t;
		paramU = u;
		paramV = v;
		pathDirty = true;
		boundsDirty = true;
	}

	/**
	 * 设定控制角度的大小
	 *
	 * @param zHandle
	 * @param z
	 */
	public void setRotateHandle(PointF zHandle, float z) {

		rotateHandle.x = zHandle.x;
		rotateHandle.y = zHandle.y;
		zRadius = z;
	}

	/**
	 * 设置移动
	 *
	 * @param x
	 * @param y
	 */
	public void setTranslation(float x, float y) {
		translateX = x;
		translateY = y;
		matrixDirty = true;
		boundsDirty = true;
	}

	protected void setFromMatrix(float[] m) {
		// Scale is the length of the first column. The angle comes from atan2 of the skew and
		// scale entries, negated and rounded to whole degrees, so fractional angles are lost and
		// no skew is assumed.
		translateX = m[Matrix.MTRANS_X];
		translateY = m[Matrix.MTRANS_Y];
		scale = (float) Math.sqrt(m[Matrix.MSCALE_X] * m[Matrix.MSCALE_X]
				+ m[Matrix.MSKEW_Y] * m[Matrix.MSKEW_Y]);
		setRotation(-Math.round(Math.atan2(m[Matrix.MSKEW_X],
				m[Matrix.MSCALE_X]) * (180 / Math.PI)));
	}

	protected void updateMatrix() {
		// Rotates about the local origin, then scales uniformly, then translates, so local (0,0)
		// lands at (translateX, translateY). If the matrix can't be inverted, as with zero scale,
		// Matrix.invert leaves inverseMatrix unchanged.
		if (matrixDirty) {
			matrixDirty = false;
			matrix.setSinCos(sinAngle, cosAngle);
			matrix.postScale(scale, scale);
			matrix.postTranslate(translateX, translateY);
			matrix.invert(inverseMatrix);

		}
	}

	//按系数缩放，限制在最小和最大缩放之间
	public void scaleBy(float factor) {
		// Example: scale 2, factor 3 and maxScale 4 give 6, which is clamped to 4.
		scale *= factor;
		if (scale < minScale) {
			scale = minScale;
		} else if (scale > maxScale) {
			scale = maxScale;
		}
		matrixDirty = true;
		boundsDirty = true;
	}


	public void setBounds(RectF boundRect) {
		bounds.set(boundRect);
	}



	public void getBounds(RectF out) {
		out.set(bounds);
	}

	/**
	 * 获取实时变换矩阵
	 *
	 * @param matrix
	 */
	public void getMatrix(Matrix matrix) {
		// Refreshes the matrix first, then copies it into the caller's matrix, so the caller can't
		// alter the internal one.
		updateMatrix();
		matrix.set(this.matrix);
	}

	public PointF getRotateHandle() {
		return rotateHandle;
	}

	public void setScaleHandle(PointF scaleHandle2, float scaleHandleRadius2) {
		this.scaleHandle.x = scaleHandle2.x;
		this.scaleHandle.y = scaleHandle2.y;
		scaleHandleRadius = scaleHandleRadius2;

	}

	public void setMoveHandle(PointF moveHandle2, float moveHandleRadius2) {
		this.moveHandle.x = moveHandle2.x;
		this.moveHandle.y = moveHandle2.y;
		moveHandleRadius = moveHandleRadius2;
	}

	public void setMaxScale(float scale) {
		this.maxScale = scale;
	}

	public void setMinScale(float scale) {
		this.minScale = scale;
	}

	public void setBaseScale(float scale) {
		// Also becomes the current scale through setScale, without clamping.
		baseScale = scale;
		setScale(baseScale);
	}

	public void setLimitRect(RectF rect) {
		this.limitRect.set(rect);
	}
}
