/*
 * Shows rendered comic heads, works out which head and which face part a touch lands on, shows a
 * selection box over it, and reports selection, switching, deselection and touch-up to a listener.
 * Per-head matrices are loaded by initHeadTransAndID, and every head-local point reaches the view
 * by chaining the head's matrix, then adjustSizeMatrix, then adjustShowMatrix. Hit-testing runs
 * that chain backwards. initAll must run first, because touches are ignored while the listener is
 * null. A looping finger-hint animation and its fade-out share the count, alpha and flag fields,
 * and any touch stops the loop.
 */
package com.raltanor.headportrait.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.operators.CartoonHeadAreas;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.daohang.GuideChangeModelView;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChangeHeadView extends ShowView {
	private ChangeHeadViewListener listener;
	private HeadBoderImageView selectBoxIV;
	private int selectBoxHeight;
	private int selectBoxWidth;
	/**
	 * Head marked as selected across touches; cleared by hideSelectBox and by a touch that hits no
	 * head.
	 */
	private String selectedHead;
	/**
	 * Head hit by the current gesture; set on down by updateCBSelectBox, cleared on touch up and
	 * when a second finger lands on a hit head.
	 */
	protected String currentHitHeadStr;
	public String resID;
	/** The resource the comic's animation loads (resID with its type suffix). */
	public String resourceName;
	public String aniResource;
	private Bitmap authInfoBgBm;

	/**
	 * True only once initAll has stored a non-null listener; until then onTouchEvent rejects every
	 * event.
	 */
	public boolean isInited() {
		return listener != null;
	}

	public void hideSelectBox() {
		selectBoxIV.setVisibility(View.INVISIBLE);
		selectedHead = null;
	}

	/**
	 * The select box bitmap and its size are set up only when a box view is given.
	 */
	public void initAll(HeadBoaderType type,HeadBoderImageView headBoderImageView, ChangeHeadViewListener listener) {
		this.listener = listener;
		if (headBoderImageView != null) {
			initSelectBoxView(type,headBoderImageView);
		}
	}

	public interface ChangeHeadViewListener {
		boolean isTouchEnabled();

		void onHeadTouchUp(ChangeHeadView changeBodyView, String resID,
						   String headStr, String headId, float[] headPoly, boolean moved);

		void onHeadSelected(ChangeHeadView changeBodyView, String resID, String headStr, String headId, float selectBoxCenterX, float selectBoxCenterY);

		void onHeadSwitched(String headStr);

		void onHeadDeselected(String headStr);
	}

	public enum HeadBoaderType {
		Comic,
		Ecommerce
	}

	/**
	 * Pixels a finger must travel on either axis from the down point before the gesture counts as
	 * moved.
	 */
	private static final int MOVE_DELTA = 25;
	/**
	 * Per-head transform from head-local coordinates, keyed by head string; also the lock that the
	 * loaders and updateCBSelectBox synchronize on.
	 */
	private final HashMap<String, Matrix> headTransMap = new HashMap<>();
	private final PointF lastPoint = new PointF();
	private boolean isMoved = false;
	/**
	 * Both adjust matrices are applied after a head's own matrix, size first, then show; the
	 * setters copy values in, so callers' matrices stay separate.
	 */
	private Matrix adjustSizeMatrix = new Matrix();
	private Matrix adjustShowMatrix = new Matrix();
	private Paint drawFingerTipBmpaint;
	private Bitmap mulity_head_select_finger;

	private Matrix fingerMatrix;
	/**
	 * Frames per hint cycle; at one frame per 50 ms a cycle lasts about 1.8 s.
	 */
	private static final int TIMES = 36;

	public ComicBean comicBean;
	public ResourceDataItem resourceData;
	private float renderScale;

	public float getRenderScale() {
		return renderScale;
	}

	public float getRenderDx() {
		return renderDx;
	}

	public float getRenderDy() {
		return renderDy;
	}

	private float renderDx;
	private float renderDy;
	/**
	 * Scratch matrices rebuilt on each use, so their contents only hold right after the method
	 * that filled them.
	 */
	private Matrix baseMatrix;
	private Matrix baseMatrixTemp;
	public String[] headStrs;
	public boolean isColor;

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setRenderScale(float scale) {
		this.renderScale = scale;
	}

	public void setRenderOffset(float dx, float dy) {
		this.renderDx = dx;
		this.renderDy = dy;
	}

	public void setAdjustSizeMatrix(Matrix adjustMatrix) {
		this.adjustSizeMatrix.set(adjustMatrix);
	}

	public void setAdjustShowMatrix(Matrix adjustMatrix) {
		this.adjustShowMatrix.set(adjustMatrix);
	}

	public Matrix getAdjustShowMatrix() {
		return this.adjustShowMatrix;
	}

	public ChangeHeadView(Context context) {
		super(context);
		setClickable(true);
		baseMatrix = new Matrix();
		baseMatrixTemp = new Matrix();
		isColor = false;
		headStrToIDMap = new LinkedHashMap<>();
	}

	public ChangeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		baseMatrix = new Matrix();
		baseMatrixTemp = new Matrix();
		isColor = false;
		headStrToIDMap = new LinkedHashMap<>();
	}

	private Map<String, List<String>> posOfHeads = new HashMap<>();


	/**
	 * Reads head_select_box's unscaled pixel size first, then decodes the chosen drawable and
	 * resizes it to that size, so both box types share head_select_box's dimensions.
	 * updateCBSelectBox uses these dimensions to centre the box.
	 */
	private void initSelectBoxView(final HeadBoaderType modelType, final HeadBoderImageView headBoderImageView) {
		this.selectBoxIV = headBoderImageView;
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inJustDecodeBounds = true;
		ops.inScaled = false;
		BitmapFactory.decodeResource(getResources(), R.drawable.head_select_box, ops);
		Bitmap orb;
		if (modelType==HeadBoaderType.Ecommerce){
			 orb = BitmapFactory.decodeResource(getResources(), R.drawable.detail_focusonface);
		}else {
			 orb = BitmapFactory.decodeResource(getResources(), R.drawable.head_select_box);
		}
		final Bitmap sb = Bitmap.createScaledBitmap(orb, ops.outWidth, ops.outHeight, true);
		// createScaledBitmap can hand back the same bitmap when no resize is needed, so the
		// original is recycled only when a new one was made.
		if (orb != sb)
			orb.recycle();

		selectBoxWidth = ops.outWidth;
		selectBoxHeight = ops.outHeight;

		headBoderImageView.post(new Runnable() {
			@Override
			public void run() {
				headBoderImageView.setImageBitmap(sb);
				headBoderImageView.setVisibility(View.INVISIBLE);
			}
		});

		currentHitHeadStr = null;
		selectedHead = null;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || !listener.isTouchEnabled()) {
			return false;
		}

		// Any accepted touch starts fading out the finger hint.
		stopDummyCameraIconClickAnim();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// With no head hit, a second finger falls through to ShowView; with a head hit, the
			// hit is dropped, so the later touch up reports no head.
			if (!isCBCanMove()) {
				return super.onTouchEvent(event);
			} else {
				currentHitHeadStr = null;
			}
			return true;

			// 第一个点下去
		case MotionEvent.ACTION_DOWN:
			lastPoint.x = event.getX();
			lastPoint.y = event.getY();

			isMoved = false;
			currentHitHeadStr = null;

			// Hit-test on down; a hit sets currentHitHeadStr, which decides whether later moves go
			// to ShowView.
			updateCBSelectBox(event.getX(), event.getY());

			return true;
			// 后来的点
		case MotionEvent.ACTION_MOVE:
			// Once set, moved stays true until the next down; e.g. down at (100,100) and a move to
			// (120,130) gives dy 30 > 25, so moved.
			if (!isMoved) {
				if (Math.abs(event.getX() - lastPoint.x) > MOVE_DELTA)
					isMoved = true;

				if (Math.abs(event.getY() - lastPoint.y) > MOVE_DELTA)
					isMoved = true;
			}

			if (!isCBCanMove()) {
				return super.onTouchEvent(event);
			}

			return true;

		case MotionEvent.ACTION_POINTER_UP:
		// A lifted second finger also ends the gesture, and either way currentHitHeadStr is null
		// afterwards.
		case MotionEvent.ACTION_UP:
			onCBTouchUp(isMoved);
			return true;

		default:
			return false;
		}
	}

	public boolean isCBCanMove() {
		return currentHitHeadStr != null;
	}

	/**
	 * With a head hit, the head-local rectangle from x −200 to 200 and y 0 to 450 goes through
	 * head, size and show matrices, and its four corners go to the listener as 8 floats; with no
	 * hit, the head is null and the polygon is null.
	 */
	public void onCBTouchUp(boolean moved) {
		if (currentHitHeadStr != null && headTransMap != null) {
			// Works on a copy so the stored head matrix is not changed by postConcat.
			Matrix trans = new Matrix(headTransMap.get(currentHitHeadStr));
			float[] points = { -200, 450,
					200, 450,
					200, 0,
					-200, 0 };
			trans.postConcat(adjustSizeMatrix);
			trans.postConcat(adjustShowMatrix);
			trans.mapPoints(points);

			if (listener != null && headStrToIDMap != null) {
				listener.onHeadTouchUp(this, resID, currentHitHeadStr,
						headStrToIDMap.get(currentHitHeadStr), points, moved);
			}
		} else {
			if (listener != null && headStrToIDMap != null) {
				listener.onHeadTouchUp(this, resID, currentHitHeadStr, headStrToIDMap.get(currentHitHeadStr), null, moved);
			}
		}
		currentHitHeadStr = null;
	}

	/**
	 * Same four-corner polygon as onCBTouchUp, for any head on request.
	 */
	public float[] getHeadRectByStr(String headStr) {
		Matrix trans = new Matrix(headTransMap.get(headStr));
		float[] points = { -200,
				450, 200,
				450, 200,
				0, -200, 0 };
		trans.postConcat(adjustSizeMatrix);
		trans.postConcat(adjustShowMatrix);
		trans.mapPoints(points);
		return points;
	}

	public LinkedHashMap<String, String> headStrToIDMap;

	/**
	 * Clears both maps before refilling them from the render manager, so heads from an earlier
	 * comic do not linger.
	 */
	public void initHeadTransAndID(RenderManager rm) {
		headTransMap.clear();
		if (headStrToIDMap == null)
			headStrToIDMap = new LinkedHashMap<>();
		else
			headStrToIDMap.clear();
		synchronized (headTransMap) {
			rm.createHeadTransMap(headTransMap);
			rm.createHeadIDMap(headStrToIDMap);
            this.headStrs = rm.getHeadStrs();
		}
	}

	/**
	 * Copies the given maps' entries into this view's maps; headStrs keeps a reference to the
	 * caller's array.
	 */
	public void initHeadTransAndID(HashMap<String, Matrix> headTransMap,LinkedHashMap<String, String> headStrToIDMap, String[] headStrs) {
		this.headTransMap.clear();
		if (this.headStrToIDMap == null)
			this.headStrToIDMap = new LinkedHashMap<String, String>();
		else
			this.headStrToIDMap.clear();
		synchronized (headTransMap) {
			this.headTransMap.putAll(headTransMap);
			this.headStrToIDMap.putAll(headStrToIDMap);
            this.headStrs = headStrs;
		}
	}

	/**
	 * Uses the first head, in HashMap iteration order, whose ID passes isValidHead. The box is
	 * offset (−170, −510) in head-local units before the head transform and then raised by the
	 * status bar height. Returns false when the map is empty or no head is valid.
	 */
	public boolean showNewbieModelChangeHead(GuideChangeModelView modelView,ImageView headSelectBox) {

		if (headTransMap != null && headTransMap.keySet().size() != 0) {
			Set<String> headModelSet = headTransMap.keySet();
			boolean done = false;
			for (String headStr : headModelSet){
				String headId = headStrToIDMap.get(headStr);

				if(HeadManagerUtil.isValidHead(headId)){
					Matrix matrix = headTransMap.get(headStr);
					baseMatrix.reset();
					baseMatrix.postConcat(matrix);
					baseMatrix.postConcat(adjustSizeMatrix);
					baseMatrix.postConcat(adjustShowMatrix);
					modelView.setMatrix(baseMatrix);

					baseMatrix.preTranslate(-170, -510);
					float statusHeight = ScreenConstants.getScreenStatusBarHeight();
					baseMatrix.postTranslate(0, -statusHeight);
					headSelectBox.setImageMatrix(baseMatrix);
					done = true;
					break;
				}
			}

			return done;


		} else {
			return false;
		}
	}

	/**
	 * Places the guide images only around the first head in iteration order. The frame is centred
	 * and raised by its height plus 10; e.g. a 200×100 frame is shifted (−100, −110). The finger
	 * is raised 30, and the word cursor is centred and lowered 1.5 times its height.
	 */
	public boolean showNewbieChangeHead(ImageView headFrame, ImageView headCursor, ImageView headFinger) {
		if ((headTransMap != null) && headTransMap.keySet().size() != 0) {
			BitmapFactory.Options orbHead = getBMOp(headFrame, R.drawable.userguide_selectcircle);
			BitmapFactory.Options orbCursor = getBMOp(headCursor, R.drawable.userguide_fingerword);
			getBMOp(headFinger, R.drawable.userguide_finger_right);

			// 只用第一个头定位引导图
			Collection<Matrix> matrixs = headTransMap.values();
			for (Matrix matrix : matrixs) {
				baseMatrix.reset();
				baseMatrix.postTranslate(-orbHead.outWidth / 2, -orbHead.outHeight - 10);
				baseMatrix.postConcat(matrix);
				baseMatrix.postConcat(adjustSizeMatrix);
				baseMatrix.postConcat(adjustShowMatrix);
				headFrame.setImageMatrix(baseMatrix);

				baseMatrix.reset();
				baseMatrix.postTranslate(0, -30);
				baseMatrix.postConcat(matrix);
				baseMatrix.postConcat(adjustSizeMatrix);
				baseMatrix.postConcat(adjustShowMatrix);
				headFinger.setImageMatrix(baseMatrix);

				baseMatrix.reset();
				baseMatrix.postTranslate(-orbCursor.outWidth / 2,  orbCursor.outHeight * 1.5f);
				baseMatrix.postConcat(matrix);
				baseMatrix.postConcat(adjustSizeMatrix);
				baseMatrix.postConcat(adjustShowMatrix);
				headCursor.setImageMatrix(baseMatrix);
				break;
			}
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Sets the image to a copy resized to the drawable's unscaled pixel size and returns the
	 * bounds, whose outWidth and outHeight the caller uses for offsets.
	 */
	private BitmapFactory.Options getBMOp(ImageView imageView,int id){
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inJustDecodeBounds = true;
		ops.inScaled = false;
		BitmapFactory.decodeResource(getResources(), id, ops);
		Bitmap orbHead = BitmapFactory.decodeResource(getResources(), id);
		Bitmap sbHead = Bitmap.createScaledBitmap(orbHead, ops.outWidth, ops.outHeight, true);
		imageView.setImageBitmap(sbHead);
		return ops;
	}

	/**
	 * For each head, baseMatrixTemp maps head-local to view coordinates, and its inverse takes the
	 * touch back into head-local space for checkArea. baseMatrix also shifts the box bitmap by
	 * (−w/2, −220−h/2), centring it on head-local (0, −220). The first head in key order with a
	 * hit part wins. Returns true only when the already selected head is tapped again on a part
	 * other than "head".
	 */
	public boolean updateCBSelectBox(float x, float y) {
		if (headTransMap == null) {
			return false;
		}

		boolean hit = false;
		boolean result = false;
		synchronized (headTransMap) {
			Set<String> headModelSet = headTransMap.keySet();

			for (String headStr : headModelSet) {
				Matrix matrix = new Matrix(headTransMap.get(headStr));

				baseMatrix.reset();
				baseMatrixTemp.reset();
				baseMatrix.postTranslate(-selectBoxWidth / 2, -220 - selectBoxHeight / 2);
				baseMatrixTemp.postConcat(matrix);
				baseMatrixTemp.postConcat(adjustSizeMatrix);
				baseMatrixTemp.postConcat(adjustShowMatrix);
				baseMatrix.postConcat(baseMatrixTemp);

				Matrix invertMatrix = new Matrix();
				baseMatrixTemp.invert(invertMatrix);
				float[] points = { x, y };
				invertMatrix.mapPoints(points);

				String pos = checkArea(points, headStr);
				if (pos == null) {
					continue;
				}

				if (selectBoxIV != null) {
					selectBoxIV.setImageMatrix(baseMatrix);
					if (Util.headBorderEnabled) {
						selectBoxIV.showHeadBorder(headStr, selectBoxWidth, selectBoxHeight);
					}
				}

				currentHitHeadStr = headStr;

				if (selectedHead != null && selectedHead.equals(headStr)) {
					// 再次点中已选中的头时，只有点在具体部位上才算命中
					if (!pos.equals("head")) {
						result = true;
					}
				} else {
					// Reports where baseMatrix puts the box bitmap's origin, its image point
					// (0,0).
					float[] pv = new float[] { 0, 0 };
					baseMatrix.mapPoints(pv);
					listener.onHeadSelected(this, resID, headStr, headStrToIDMap.get(headStr), pv[0], pv[1]);
				}

				// Callback order on a new hit: onHeadSelected for the new head, then
				// onHeadSwitched for the previous one, then selectedHead moves over.
				if (selectedHead != null && !selectedHead.equals(currentHitHeadStr)) {
					listener.onHeadSwitched(selectedHead);
				}

				selectedHead = headStr;

				hit = true;
				break;
			}
		}

		// A touch that hits no head deselects the current one.
		if (!hit && selectedHead != null) {
			listener.onHeadDeselected(selectedHead);
			selectedHead = null;
		}

		return result;
	}

	/** Selects headStr and shows the select box on it, as a touch at its centre does. */
	public void showSelectHead(String headStr) {
		if (headTransMap.containsKey(headStr)) {
			float[] center = getHeadCenterByHeadStr(headStr);
			// The centre maps back to head-local (0, −220); a head earlier in key order that also
			// covers that point is chosen instead.
			updateCBSelectBox(center[0], center[1]);
		}
	}

	/**
	 * View position of head-local (0, −220), the point the select box is centred on; overwrites
	 * baseMatrixTemp.
	 */
	public float[] getHeadCenterByHeadStr(String headStr) {
		Matrix matrix = new Matrix(headTransMap.get(headStr));

		Matrix m = new Matrix();

		baseMatrixTemp.reset();
		m.postTranslate(0, -220);
		baseMatrixTemp.postConcat(matrix);
		baseMatrixTemp.postConcat(adjustSizeMatrix);
		baseMatrixTemp.postConcat(adjustShowMatrix);
		m.postConcat(baseMatrixTemp);

		float[] pv = new float[] { 0, 0 };
		m.mapPoints(pv);

		return pv;
	}

	protected String checkArea(float[] points, String headStr) {
		// Flips y in the caller's array before the area lookup.
		points[1] = -points[1];
		ArrayList<String> area = CartoonHeadAreas.findFacePartsAt(points[0], points[1]);

		List<String> posOfHead = posOfHeads.get(headStr);

		// With no part list for this head, any point inside some area counts as "head".
		if (posOfHead == null) {
			if (area.isEmpty()) {
				return null;
			} else {
				return "head";
			}
		}

		String pos = null;
		// Parts are tried in fixed priority, and a part must be both under the point and listed
		// for the head; e.g. area [hair, face] with both listed gives "hair".
		if (area.contains("earring") && posOfHead.contains("earring")) {
			pos = "earring";
		} else if (area.contains("accessories") && posOfHead.contains("accessories")) {
			pos = "accessories";
		} else if (area.contains("eyebows") && posOfHead.contains("eyebows")) {
			pos = "eyebows";
		} else if (area.contains("beard") && posOfHead.contains("beard")) {
			pos = "beard";
		} else if (area.contains("hair") && posOfHead.contains("hair")) {
			pos = "hair";
		} else if (area.contains("glasses") && posOfHead.contains("glasses")) {
			pos = "glasses";
		} else if (area.contains("eyes") && posOfHead.contains("eyes")) {
			pos = "eyes";
		} else if (area.contains("expression") && posOfHead.contains("expression")) {
			pos = "expression";
		} else if (area.contains("face") && posOfHead.contains("face")) {
			pos = "face";
		} else if (area.contains("head") && posOfHead.contains("head")) {
			pos = "head";
		}

		return pos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			super.onDraw(canvas);
			return;
		}

		// Background is drawn before ShowView's content and the finger hint after it, so the hint
		// sits on top.
		if (MyActivityGroup.instance != null) {
			int w = getWidth();
			int h = getHeight();

			RenderBgView.drawBackground(canvas, w, h, isColor);
		}

		super.onDraw(canvas);
		if(dummyCameraIconClickAnimStartTag) {
			canvas.drawBitmap(mulity_head_select_finger, fingerMatrix, drawFingerTipBmpaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(authInfoBgBm != null && !authInfoBgBm.isRecycled()){
			authInfoBgBm.recycle();
		}
		super.onDetachedFromWindow();
	}


	private boolean dummyCameraIconClickAnimStartTag = false;
	private int count = 1;
	private int alphaValue = 20;
	private int currentAlphaValue = 0;
	public WatermarkView watermarkView;
	/**
	 * Restarts at frame 1 with an alpha step of 42, so frames 1–5 rise 42…210 before holding 255.
	 * Pending fade-out and any running loop are cancelled before posting, so only one loop runs.
	 */
	public void startDummyCameraIconClickAnim() {
		count = 1;
		alphaValue = 42;
		if(drawFingerTipBmpaint == null){
			drawFingerTipBmpaint = new Paint();
			drawFingerTipBmpaint.setFilterBitmap(true);
		}
		if (fingerMatrix==null){
			fingerMatrix = new Matrix();
		}
		dummyCameraIconClickAnimStartTag = true;
		mulity_head_select_finger = BitmapFactory.decodeResource(getResources(),R.drawable.finger_click_head_tip, Util.bitmapOptions);
		removeCallbacks(fadeOutRunnable);
		fadeOutPending = false;
		removeCallbacks(showDummyCameraIconClickAnim);
		post(showDummyCameraIconClickAnim);
	}

	private Runnable showDummyCameraIconClickAnim = new Runnable() {
		// Kept across restarts, so a new start carries on from the head the last cycle reached.
		private int cycleCount = 0;

		@Override
		public void run() {
			// e.g. count 3 gives 126, counts 6–30 give 255, count 33 gives 42·3 = 126, and count
			// 36 gives 0.
			if (count < 6){
				currentAlphaValue = alphaValue * count;
			} else if (count > TIMES - 6) {
				currentAlphaValue = alphaValue * (TIMES - count);
			} else {
				currentAlphaValue = 255;
			}

			drawFingerTipBmpaint.setAlpha(currentAlphaValue);


			if (count++ >= TIMES) {
				count = 1;
				cycleCount++;
			}

			try {
				// 每轮动画轮流指向下一个头
				Set<String> keySet = headStrToIDMap.keySet();
				Iterator<String> iterator = keySet.iterator();
				String headStr = null;
				// Picks the key at position cycleCount mod n in insertion order. An empty map
				// throws on the modulo, which the catch absorbs, and the loop then stops because
				// it is not rescheduled.
				int index = cycleCount % keySet.size();
				for (int i=0; i<keySet.size(); i++) {
					headStr = iterator.next();
					if (index == i) {
						break;
					}
				}

				Matrix m = new Matrix(headTransMap.get(headStr));
				fingerMatrix.reset();
				fingerMatrix.postConcat(m);
				fingerMatrix.postConcat(adjustSizeMatrix);
				fingerMatrix.postConcat(adjustShowMatrix);

				// Only the view position of head-local (−60, −80) is kept; the finger is then
				// placed by pure translation, e.g. ft (300, 400) puts the bitmap origin at (164,
				// 355).
				float[] ft = new float[]{ -60, -80};
				fingerMatrix.mapPoints(ft);
				fingerMatrix.reset();
				fingerMatrix.postTranslate(-60-76, -80+35);
				fingerMatrix.postTranslate(ft[0], ft[1]);

				// Reschedules itself every 50 ms until removeCallbacks cancels it.
				postDelayed(this, 50);
				invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private int fadeOutCount = 0;
	private int fadeOutAlphaStep = 20;
	private boolean fadeOutPending = false;

	public void stopDummyCameraIconClickAnim() {
		removeCallbacks(showDummyCameraIconClickAnim);
		invalidate();
		// A fade already in progress is left alone rather than restarted.
		if (fadeOutPending) return;
		fadeOutCount = 0;
        // The fade starts from the alpha last shown; e.g. 255 gives a step of 42, and the steps
        // run 210, 168, 126, 84, 42, 0.
        fadeOutAlphaStep = currentAlphaValue/6;
		if (dummyCameraIconClickAnimStartTag) {
			fadeOutPending = true;
			post(fadeOutRunnable);
		}
	}

	/**
	 * Freezes the hint: the flag stays set, so onDraw keeps drawing the finger at its last alpha.
	 */
	public void stopDummyCameraIconClickAnimWithoutAlphaChanging() {
		removeCallbacks(showDummyCameraIconClickAnim);
		invalidate();
	}

	private Runnable fadeOutRunnable = new Runnable() {
		@Override
		public void run() {
			// After six faded frames the flag clears, so onDraw stops drawing the finger.
			if(fadeOutCount++ >= 6) {
				dummyCameraIconClickAnimStartTag = false;
				fadeOutPending = false;
			} else {
				drawFingerTipBmpaint.setAlpha(fadeOutAlphaStep * (6 - fadeOutCount));
				invalidate();
				postDelayed(this,50);
			}
		}
	};
}
