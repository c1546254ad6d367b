/*
 * Lets the user line up a captured photo, place eye and mouth markers, pick a gender and an age
 * band, and then turns the photo into a stored head that the dressing screen opens with. The
 * shared camera bitmap is copied for display, and face detection runs on a worker thread and seeds
 * three draggable markers; each drag writes into leftEyePoint, rightEyePoint or mousePoint.
 * Choosing a gender slides the age row in, and choosing an age calls submitAvatar, which runs
 * generateHead on a worker thread. generateHead preprocesses the photo with the marker points,
 * saves two images, uploads the head image, requests a one-key make-up head within a 15-second
 * budget and saves the result. Success renders the icon and launches the dressing screen; failure
 * offers a retry once and a network dialog after that. Static flags and the shared camera bitmap
 * are read and cleared across instances, so their order of use matters.
 */
package com.raltanor.headportrait.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.facepp.MFacePPUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.adjust.CTextBubbleCore;
import com.raltanor.headportrait.activities.adjust.CoreHolder;
import com.raltanor.headportrait.changebody.operators.HeadIconOperator;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.dressing.DressingUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.MakeUpFirstExtend;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.EyeDetection;
import com.raltanor.headportrait.helpers.PopUpSelectGenderDialog;
import com.raltanor.headportrait.helpers.ZoomView;
import com.raltanor.headportrait.newdressings.activity.NDDressingActivity;
import com.raltanor.headportrait.newdressings.operators.MakeUpManage;
import com.raltanor.headportrait.newdressings.operators.NDGifAnimUtil;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.activity.CheckNetWorkActivity;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.ResourceLoader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadIconOperator;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照截图,调整五官的activity
 */
public class AdjustActivity4NewDressing extends BaseActivity {

	/**
	 * Selects the back target in handleBack together with fromEntry; onDestroy resets both to
	 * false, so a caller must set them before each launch.
	 */
	public static boolean fromHeadManager;
	public static boolean fromEntry;
	/**
	 * Read from the launching intent in onCreate and passed only to the CreateAvatar event log in
	 * submitAvatar; being static, a newer instance overwrites it.
	 */
	public static String photoPath;
	public static String sourceTag;

	private ImageView showImageView;
	/**
	 * Magnified view in the top-right corner, shown only while a marker is dragged; it is handed
	 * the image matrix after every pan and pinch so its view follows the photo.
	 */
	ZoomView zoomView;
	FrameLayout zoomViewLayout;

	/**
	 * eyeBitmap and mouthBitmap are decoded once in initViews and shared by the markers and the
	 * zoom view; sourceBitmap is this screen's own copy of the camera bitmap, shown here and later
	 * preprocessed in generateHead.
	 */
	private Bitmap eyeBitmap, mouthBitmap, sourceBitmap;
	private ArrayList<CPoint> facePoints;
	/**
	 * Six values in left-eye x, y, right-eye x, y, mouth x, y order, from whichever detector
	 * succeeded.
	 */
	private float[] eyeMouthPositions;
	private boolean guideShown;
	/**
	 * Gate for onBackPressed; submitAvatar clears it and only the finished icon update sets it
	 * again.
	 */
	private boolean backEnabled = true;
	/**
	 * genderSelected is set by any gender click and never cleared; ageSelected is set by an age
	 * click and cleared when the gender changes, because the age images differ by gender.
	 */
	private boolean genderSelected, ageSelected;

	private ImageView manView, womanView;
	private ImageView ageChildView, ageYoungView, ageMatureView, ageOldView, ageOld2View, ageBackView;
	private LinearLayout genderLayout, ageLayout;
	private TextView selectGenderText,selectAgeText, ageChildText,ageYoungText,ageMatureText,ageOldText,ageOld2Text;

	/**
	 * true shows only the gender row and its prompt, false only the age row, its back arrow and
	 * prompt; used without animation for the initial state.
	 */
	private void setSelectorVisible(boolean genderSelector) {
		if (genderSelector) {
			//Gender selector
			genderLayout.setVisibility(View.VISIBLE);
			selectGenderText.setVisibility(View.VISIBLE);
			ageLayout.setVisibility(View.GONE);
			ageBackView.setVisibility(View.GONE);
			selectAgeText.setVisibility(View.GONE);
		} else {
			//Age selector
			genderLayout.setVisibility(View.GONE);
			selectGenderText.setVisibility(View.GONE);
			ageLayout.setVisibility(View.VISIBLE);
			ageBackView.setVisibility(View.VISIBLE);
			selectAgeText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * a message sent from the detection worker shows its dialog on that thread; any message here
	 * means no face was found.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String content = getResources().getString(R.string.takepicture_recognitionfailed_tryagain_text);
			String title = getResources().getString(R.string.networkerror_avatargenerationfailed_tryagain);
			String leftBtn = getResources().getString(R.string.takepicture_recognitionfailed_tryagain_help);
			// Both buttons close this screen; the confirm button also opens the newbie guide
			// afterwards.
			MaterialDialogUtils.showMessageDialog(AdjustActivity4NewDressing.this,
					content,
					title, leftBtn,
					new MaterialDialogClickListener() {
						@Override
						public void CancelClick(DialogInterface boardInterface,
												int which) {
							MCEventManager.inst.EventLog(EventTypes.New_Dressing_Camera_Distinguish_Dialog_Again);
							FBEvent.logFBEvent(FBEventTypes.Newfaces_detectfail_retry);
							finish();
						}

						@Override
						public void ConfirmClick(DialogInterface boardInterface,
												 int which) {
							MCEventManager.inst.EventLog(EventTypes.New_Dressing_Camera_Distinguish_Dialog_Tutorial);
							FBEvent.logFBEvent(FBEventTypes.Newfaces_detectfail_help);
							finish();
							NewbieGuideUtil.showNewGuide(AdjustActivity4NewDressing.this, true);
						}
					});
		}
	};

	/**
	 * Layout errors are only printed, so initViews still runs even if setContentView threw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.adjust_activity4newdressing);
			View shadowView = findViewById(R.id.shadow_view);
			BaseActivityUtils.setupShadowView(shadowView, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();

		// Reset so the first drag of each marker kind is logged once per instance.
		eyeMarkMoved = false;
		mouthMarkMoved = false;

		// Read after initViews, which may already have called finish when the camera bitmap is
		// gone; finish does not stop onCreate, so these still run.
		photoPath = getIntent().getStringExtra(AdjustActivityUtil.KEY_PHOTO_PATH);
		sourceTag = getIntent().getStringExtra(AdjustActivityUtil.KEY_SOURCE_TAG);
	}

	/**
	 * Back is ignored while a submission has it disabled.
	 */
	@Override
	public void onBackPressed() {
		if (backEnabled)
			handleBack();
	}

	/**
	 * Coming from the head manager or the entry screen, the matching screen is opened and this one
	 * finishes in beforeEnter; with neither flag set it simply finishes.
	 */
	private void handleBack() {
		MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_Back);
		if (fromHeadManager) {
			if (HeadManager.getInstance().getHeadInfos().size() == 0) {
				EntryActivity.enterWithResources(context, true, true, new OnEnterFunctionListener() {
					@Override
					public void beforeEnter() {
						finish();
					}
				});
			} else {
				EntryActivity.enterWithResources(context, true, true, new OnEnterFunctionListener() {
					@Override
					public void beforeEnter() {
						finish();
					}
				});
			}
		} else if (fromEntry) {
			EntryActivity.enterEmoticon(context, true, true, new OnEnterFunctionListener() {
				@Override
				public void beforeEnter() {
					finish();
				}
			});
		} else {
			finish();
		}

	}


	/**
	 * Current marker centres in the coordinates the detector returned; seeded by setFacePoints,
	 * updated by each marker drag and read by generateHead at submit time.
	 */
	PointF leftEyePoint = new PointF();
	PointF rightEyePoint = new PointF();
	PointF mousePoint = new PointF();

	/**
	 * Expects at least six values, read as the left eye, right eye and mouth pairs; the same array
	 * object is kept in eyeMouthPositions.
	 */
	private void setFacePoints(float[] eyeMouthPoints) {
		leftEyePoint.x = eyeMouthPoints[0];
		leftEyePoint.y = eyeMouthPoints[1];

		rightEyePoint.x = eyeMouthPoints[2];
		rightEyePoint.y = eyeMouthPoints[3];

		mousePoint.x = eyeMouthPoints[4];
		mousePoint.y = eyeMouthPoints[5];

		eyeMouthPositions = eyeMouthPoints;
	}


	/**
	 * Order matters: the zoom view must exist before setupImage hands it the bitmap, and the
	 * selector views must be bound before setSelectorVisible and updateAgeSelection touch them.
	 */
	private void initViews() {
		// The camera screen hands over its picture through this static field; without a live
		// bitmap nothing here can be shown.
		if (CameraActivity.resultBitmap == null || CameraActivity.resultBitmap.isRecycled()) {
			finish();
			return;
		}

		// A failed decode here leaves the field null, and createCoreHolder then returns null for
		// that marker.
		eyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eye_position);
		mouthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_position);

		// A 150 dp square for the zoom view; the cover image behind it is widened by dpToPx(8) and
		// heightened by dpToPx(6) to frame it.
		int zoom = 150;
		int px = com.raltanor.utils.Util.dip2px(this, zoom);
		int py = com.raltanor.utils.Util.dip2px(this, zoom);

		zoomViewLayout = (FrameLayout) findViewById(R.id.zoomview_layout);
		FrameLayout.LayoutParams zoomViewLP = new FrameLayout.LayoutParams(px, py, Gravity.TOP | Gravity.RIGHT);

		FrameLayout.LayoutParams coverLP = new FrameLayout.LayoutParams(px + dpToPx(8), py + dpToPx(6), Gravity.TOP | Gravity.RIGHT);

		ImageView cover = new ImageView(this);
		cover.setImageResource(R.drawable.adjust_activity_zoom_view_cover);
		zoomViewLayout.addView(cover, coverLP);

		zoomView = new ZoomView(this, eyeBitmap, mouthBitmap);
		zoomViewLayout.addView(zoomView, zoomViewLP);
		// Hidden until a marker drag starts and hidden again when it ends.
		zoomViewLayout.setVisibility(View.INVISIBLE);

		findViewById(R.id.return_back_from_adjust).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleBack();
			}
		});

		showImageView = (ImageView) findViewById(R.id.iv_showImage);

		setupImage();

		showImageView.setOnTouchListener(new ImageViewOnTouchListener());

		manView = (ImageView) findViewById(R.id.iv_gender_man);
		manView.setOnClickListener(genderClickListener);

		womanView = (ImageView) findViewById(R.id.iv_gender_woman);
		womanView.setOnClickListener(genderClickListener);

		guideShown = NewbieGuideUtil.isAdjustAgeSelShown();
		ageBackView = (ImageView) findViewById(R.id.age_back);
		selectGenderText = (TextView) findViewById(R.id.text_select_gender);
		selectAgeText = (TextView) findViewById(R.id.text_select_age);
		genderLayout = (LinearLayout) findViewById(R.id.adjust_select_gender_layout);
		ageLayout = (LinearLayout) findViewById(R.id.adjust_age_selector_layout);

		ageChildView = (ImageView) findViewById(R.id.adjust_age_child_iv);
		ageChildView.setOnClickListener(ageClickListener);

		ageYoungView = (ImageView) findViewById(R.id.adjust_age_young_iv);
		ageYoungView.setOnClickListener(ageClickListener);

		ageMatureView = (ImageView) findViewById(R.id.adjust_age_mature_iv);
		ageMatureView.setOnClickListener(ageClickListener);

		ageOldView = (ImageView) findViewById(R.id.adjust_age_old_iv);
		ageOldView.setOnClickListener(ageClickListener);

		ageOld2View = (ImageView) findViewById(R.id.adjust_age_old2_iv);
		ageOld2View.setOnClickListener(ageClickListener);

		ageChildText = (TextView) findViewById(R.id.adjust_age_child_tv);
		ageYoungText = (TextView) findViewById(R.id.adjust_age_young_tv);
		ageMatureText = (TextView) findViewById(R.id.adjust_age_mature_tv);
		ageOldText = (TextView) findViewById(R.id.adjust_age_old_tv);
		ageOld2Text = (TextView) findViewById(R.id.adjust_age_old2_tv);

		// Start with the gender row. updateAgeSelection runs before dressingValue is reset to 2
		// below, so the age images follow the value left by earlier use; a gender click overwrites
		// it before the age row appears.
		setSelectorVisible(true);
		updateAgeSelection();



		//设置默认值 2
		DressingUtil.dressingValue = 2;

		//gender 后退按钮
		ageBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the current gender value, then slides the age row out and the gender row
				// back in.
				MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_gender_back, DressingUtil.dressingValue);
				animateAgeSelector(false);
			}
		});

		// Started last so every view and marker image exists when the worker thread's results
		// arrive.
		detectFace();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("adjust_show_age_sel", "click");
		Util.onEvent(context, "event_camera_adjust", "adjust_show_age_sel", map);

	}

	/**
	 * 对缓存的源点阵图进行人脸识别
	 */
	private void detectFace() {
		// Shows a loading indicator and runs detection off the main thread; the worker hides the
		// indicator on both outcomes.
		UIUtil.GetInstance().showLoading(context, null);

		new Thread(new Runnable() {
			@Override
			public void run() {
				facePoints = new ArrayList<CPoint>();
				// Works on a copy so detection cannot alter the shared camera bitmap; if copying
				// fails the shared bitmap itself is used.
				Bitmap copiedBmp = copySourceBitmap();
				float[] eyeMouthPoints = MFacePPUtil.detectFacePoints(copiedBmp, facePoints);
				// Falls back to EyeDetection when the first detector returns null; facePoints then
				// keeps whatever that detector left in it.
				if(eyeMouthPoints == null){
					eyeMouthPoints = detectEyeMouth(copiedBmp);
				}
				// Recycled only when it is a real copy, never the shared camera bitmap.
				if(copiedBmp != null && copiedBmp != CameraActivity.resultBitmap && !copiedBmp.isRecycled()){
					copiedBmp.recycle();
				}

				if (eyeMouthPoints != null) {
					// showMarkers builds the markers here and posts their listeners to the main
					// thread; setFacePoints then seeds the points generateHead reads if no marker
					// is moved.
					showMarkers(eyeMouthPoints);
					setFacePoints(eyeMouthPoints);
					zoomView.setMatrix(showImageView.getImageMatrix());
					UIUtil.GetInstance().hideLoading();
					NDGifAnimUtil.init();

				}else{
					// Empty message 0 triggers the recognition-failed dialog in handler.
					handler.sendEmptyMessage(0);
					UIUtil.GetInstance().hideLoading();
				}
			}
		}).start();

	}

	/**
	 * Recycles any earlier copy, shows a fresh one and records its real size. The matrix is built
	 * in a posted runnable so the view's width and height are read later, once layout has given it
	 * a size.
	 */
	private void setupImage() {
		if (sourceBitmap != null && !sourceBitmap.isRecycled())
			sourceBitmap.recycle();

		sourceBitmap = copySourceBitmap();
		zoomView.setImage(sourceBitmap);
		showImageView.setImageBitmap(sourceBitmap);

		bitmapWidth = sourceBitmap.getWidth();
		bitmapHeight = sourceBitmap.getHeight();

		showImageView.post(new Runnable() {
			@Override
			public void run() {
				viewWidth = showImageView.getWidth();
				viewHeight = showImageView.getHeight();

				float scale;
				imageMatrix = new Matrix();

				// Centre-crop: move the bitmap centre to the origin, scale by the larger ratio so
				// the image covers the view, then move to the view centre. Example: a 480x640
				// bitmap in a 1080x1920 view gives max(2.25, 3.0) = 3.0, so the image becomes
				// 1440x1920 with 180 px overflow on each side; the halves use integer division.
				imageMatrix.postTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
				scale = Math.max(viewWidth * 1f / bitmapWidth, viewHeight * 1f / bitmapHeight);
				imageMatrix.postScale(scale, scale);
				imageMatrix.postTranslate(viewWidth / 2, viewHeight / 2);

				showImageView.setImageMatrix(imageMatrix);

				// Untransformed bitmap rect that isImageInBounds maps through the matrix.
				imageRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
			}
		});
	}

	/**
	 * Returns a mutable ARGB_8888 copy, or the shared camera bitmap itself when copy throws or
	 * returns null; callers must compare identity before recycling the result.
	 */
	private Bitmap copySourceBitmap() {
		Bitmap bitmap = null;
		try {
			bitmap = CameraActivity.resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap == null) bitmap = CameraActivity.resultBitmap;
		return bitmap;
	}

	/**
	 * Called from the detection worker: the three holders are built there and only listener setup
	 * is posted to the main thread. Each listener shows the zoom view, points it at the marker's
	 * translation and writes that position into the matching point field; on finish the zoom view
	 * is hidden.
	 */
	private void showMarkers(float[] eyeMouthPoints) {
		final CoreHolder leftEyeHolder = createCoreHolder(eyeBitmap, eyeMouthPoints[0], eyeMouthPoints[1]);
		final CoreHolder rightEyeHolder = createCoreHolder(eyeBitmap, eyeMouthPoints[2], eyeMouthPoints[3]);
		final CoreHolder mouthHolder = createCoreHolder(mouthBitmap, eyeMouthPoints[4], eyeMouthPoints[5]);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leftEyeHolder.setListener(new CoreHolder.IListener() {
					private final PointF point = new PointF();

					@Override
					public void onChanged() {
						if (!eyeMarkMoved) {
							eyeMarkMoved = true;
							MCEventManager.inst.EventLog(EventTypes.Adjust_Moved_EyesMark);
						}
						zoomViewLayout.setVisibility(View.VISIBLE);
						zoomView.setIcon(true);

						// The translation is the marker centre; it is cast to int for the zoom
						// offset, while the point field keeps the float.
						leftEyeHolder.bubble.getTranslation(point);
						float x = point.x;
						float y = point.y;
						zoomView.setOffset((int) x, (int) y);
						leftEyePoint.x = x;
						leftEyePoint.y = y;
					}

					@Override
					public void onFinished() {
						zoomViewLayout.setVisibility(View.INVISIBLE);
					}
				});

				rightEyeHolder.setListener(new CoreHolder.IListener() {
					private final PointF point = new PointF();

					@Override
					public void onChanged() {
						if (!eyeMarkMoved) {
							eyeMarkMoved = true;
							MCEventManager.inst.EventLog(EventTypes.Adjust_Moved_EyesMark);
						}
						zoomViewLayout.setVisibility(View.VISIBLE);
						zoomView.setIcon(true);

						rightEyeHolder.bubble.getTranslation(point);
						float x = point.x;
						float y = point.y;
						zoomView.setOffset((int) x, (int) y);
						rightEyePoint.x = x;
						rightEyePoint.y = y;
					}

					@Override
					public void onFinished() {
						zoomViewLayout.setVisibility(View.INVISIBLE);
					}
				});

				mouthHolder.setListener(new CoreHolder.IListener() {
					private final PointF point = new PointF();

					@Override
					public void onChanged() {
						if (!mouthMarkMoved) {
							mouthMarkMoved = true;
							MCEventManager.inst.EventLog(EventTypes.Adjust_Moved_MouthMark);
						}
						zoomViewLayout.setVisibility(View.VISIBLE);
						// The eye listeners pass true here and the mouth listener false.
						zoomView.setIcon(false);

						mouthHolder.bubble.getTranslation(point);
						float x = point.x;
						float y = point.y;
						zoomView.setOffset((int) x, (int) y);

						mousePoint.x = x;
						mousePoint.y = y;
					}

					@Override
					public void onFinished() {
						zoomViewLayout.setVisibility(View.INVISIBLE);
					}
				});

			}
		});
	}

	/**
	 * Returns null when the marker bitmap is null. Otherwise the bubble starts unrotated (cos 1,
	 * sin 0), at scale 1 and centred at (x, y); its content rect is centred on that point, e.g. a
	 * 40x30 image gives (-20, -15, 20, 15), and its bounds span the whole source bitmap from (0,
	 * 0).
	 */
	private CoreHolder createCoreHolder(Bitmap bitmap, float x, float y) {
		if (bitmap == null) {
			return null;
		}

		CTextBubbleCore result = new CTextBubbleCore();

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Transformations
		result.setCosSin(1, 0);
		result.setScale(1);
		result.setTranslation(x, y);

		CoreHolder coreHolder = new CoreHolder();
		coreHolder.bitmap = bitmap;
		coreHolder.bubble = result;

		RectF rc = new RectF();
		rc.set(-w / 2, -h / 2, w / 2, h / 2);

		result.setContentBounds(rc);

		rc = new RectF();
		rc.set(0, 0, bitmapWidth, bitmapHeight);
		result.setBounds(rc);

		return coreHolder;
	}

	/**
	 * Fallback detector: EyeDetection keeps its result in static fields, which are read right
	 * after detectMidPoint. With no face it returns null; otherwise the mouth is placed straight
	 * below the eye midpoint at 127/112 of the eye distance, e.g. eyes 112 px apart with midpoint
	 * (200, 300) give a mouth at (200, 427).
	 */
	private static float[] detectEyeMouth(Bitmap sourceBitmap) {
		EyeDetection.detectMidPoint(sourceBitmap);
		float[] eyeMouthPoints;
		if (EyeDetection.faceCount == 0) {
			eyeMouthPoints = null;
			Print.i("AdjustActivity","","detect...eye...number...0");
		} else {
			PointF midPoint = EyeDetection.midPoint;
			float eyesDistance = EyeDetection.eyesDistance;
			PointF leftEye = EyeDetection.leftEye;
			PointF rightEye = EyeDetection.rightEye;

			PointF pointMouse = new PointF();
			pointMouse.x = midPoint.x;
			pointMouse.y = midPoint.y + eyesDistance * 127f / 112f;
			Print.i("AdjustActivity","","eye...mouth:" + leftEye.x + "...." + leftEye.y + "...." +rightEye.x + "...." + rightEye.y + "...." +pointMouse.x + "...." + pointMouse.y);

			eyeMouthPoints = new float[]{leftEye.x, leftEye.y, rightEye.x, rightEye.y, pointMouse.x, pointMouse.y};
		}
		return eyeMouthPoints;
	}

	/**
	 * show slides the age row in from the right; hide slides it out and then brings the gender row
	 * back. The listener is set on an Animation held by AnimationManager, so it replaces any
	 * listener set earlier on that same object.
	 */
	private void animateAgeSelector(boolean show) {
		if (show) {
			ageLayout.setVisibility(View.VISIBLE);
			ageBackView.setVisibility(View.VISIBLE);
			selectAgeText.setVisibility(View.VISIBLE);

			Animation rightEntryAnim = AnimationManager.getInstance().rightEntryAnim;
			ageLayout.startAnimation(rightEntryAnim);
			rightEntryAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					//动画开始的时候
					Print.i("AdjustActivity", "AdjustActivity", "rightEntryAnim  onAnimationStart");
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					//动画结束的时候
					Print.i("AdjustActivity", "AdjustActivity", "rightEntryAnim  onAnimationEnd");
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					//动画重复的时候
				}
			});

		} else {
			// Prompt and back arrow hide at once; the row itself stays visible until the slide-out
			// ends.
			selectAgeText.setVisibility(View.INVISIBLE);
			ageBackView.setVisibility(View.INVISIBLE);

			Animation rightOutAnim = AnimationManager.getInstance().rightOutAnim;
			ageLayout.startAnimation(rightOutAnim);
			rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					//动画开始的时候
					Print.i("AdjustActivity", "AdjustActivity", "rightOutAnim  onAnimationStart");
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					//动画结束的时候
					Print.i("AdjustActivity", "AdjustActivity", "rightOutAnim  onAnimationEnd");
					// INVISIBLE rather than GONE, so the row keeps its space in the layout.
					ageLayout.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					//动画重复的时候
				}
			});

			animateGenderSelector(true);
		}
	}

	/**
	 * Mirror of animateAgeSelector on the left side; hiding the gender row also brings the age row
	 * in, so the two rows swap in one step.
	 */
	private void animateGenderSelector(boolean show) {
		if (show) {
			genderLayout.setVisibility(View.VISIBLE);
			selectGenderText.setVisibility(View.VISIBLE);

			Animation leftEntryAnim = AnimationManager.getInstance().leftEntryAnim;
			genderLayout.startAnimation(leftEntryAnim);
			leftEntryAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					//动画开始的时候
					Print.i("AdjustActivity", "AdjustActivity", "leftEntryAnim  onAnimationStart");
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					//动画结束的时候
					Print.i("AdjustActivity", "AdjustActivity", "leftEntryAnim  onAnimationEnd");
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					//动画重复的时候
				}
			});

		} else {
			selectGenderText.setVisibility(View.INVISIBLE);

			Animation leftOutAnim = AnimationManager.getInstance().leftOutAnim;
			genderLayout.startAnimation(leftOutAnim);
			leftOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					//动画开始的时候
					Print.i("AdjustActivity", "AdjustActivity", "leftOutAnim  onAnimationStart");
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					//动画结束的时候
					Print.i("AdjustActivity", "AdjustActivity", "leftOutAnim  onAnimationEnd");
					genderLayout.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					//动画重复的时候
				}
			});

			animateAgeSelector(true);
		}
	}

	//更新选择条
	private void updateAgeSelection() {
		//默认显示未选择的状态
		if (DressingUtil.dressingValue == 0) {//男性状态（未选、已选）
			// Base images first, then at most one is swapped for its clicked image; dressingValue
			// 0 uses the male set and every other value the female set.
			ageChildView.setImageResource(R.drawable.userguide_man_ageone);
			ageYoungView.setImageResource(R.drawable.userguide_man_agetwo);
			ageMatureView.setImageResource(R.drawable.userguide_man_agethree);
			ageOldView.setImageResource(R.drawable.userguide_man_agefour);
			ageOld2View.setImageResource(R.drawable.userguide_man_agefive);
			if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD) {
				ageChildView.setImageResource(R.drawable.userguide_man_ageone_click);
			} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG) {
				ageYoungView.setImageResource(R.drawable.userguide_man_agetwo_click);
			} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE) {
				ageMatureView.setImageResource(R.drawable.userguide_man_agethree_click);
			} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD) {
				ageOldView.setImageResource(R.drawable.userguide_man_agefour_click);
			}else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2) {
				ageOld2View.setImageResource(R.drawable.userguide_man_agefive_click);
			}
		} else { //女性的状态（未选、已选）
			ageChildView.setImageResource(R.drawable.userguide_woman_ageone);
			ageYoungView.setImageResource(R.drawable.userguide_woman_agetwo);
			ageMatureView.setImageResource(R.drawable.userguide_woman_agethree);
			ageOldView.setImageResource(R.drawable.userguide_woman_agefour);
			ageOld2View.setImageResource(R.drawable.userguide_woman_agefive);
			if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD) {
				ageChildView.setImageResource(R.drawable.userguide_woman_ageone_click);
			} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG) {
				ageYoungView.setImageResource(R.drawable.userguide_woman_agetwo_click);
			} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE) {
				ageMatureView.setImageResource(R.drawable.userguide_woman_agethree_click);
			} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD) {
				ageOldView.setImageResource(R.drawable.userguide_woman_agefour_click);
			}else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2) {
				ageOld2View.setImageResource(R.drawable.userguide_woman_agefive_click);
			}
		}
		// Every label is reset to the unselected colour, then the chosen age band, if any, gets
		// the highlight colour; with ageSelected false none is highlighted.
		ageChildText.setTextColor(Color.parseColor("#a3a4a8"));
		ageYoungText.setTextColor(Color.parseColor("#a3a4a8"));
		ageMatureText.setTextColor(Color.parseColor("#a3a4a8"));
		ageOldText.setTextColor(Color.parseColor("#a3a4a8"));
		ageOld2Text.setTextColor(Color.parseColor("#a3a4a8"));
		if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD) {
			ageChildText.setTextColor(Color.parseColor("#fa9c14"));
		} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG) {
			ageYoungText.setTextColor(Color.parseColor("#fa9c14"));
		} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE) {
			ageMatureText.setTextColor(Color.parseColor("#fa9c14"));
		} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD) {
			ageOldText.setTextColor(Color.parseColor("#fa9c14"));
		} else if (ageSelected && NewbieGuideUtil.userAgeSelector == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2) {
			ageOld2Text.setTextColor(Color.parseColor("#fa9c14"));
		}
	}

	/**
	 * Set on the first drag of each marker kind so each is logged only once per screen instance.
	 */
	boolean eyeMarkMoved, mouthMarkMoved;

	/**
	 * Back is disabled from this point on. It is turned back on only when the icon update
	 * finishes. The generating flag blocks a second submission until a failure or the finished
	 * icon update clears it.
	 */
	private void submitAvatar() {
		backEnabled = false;

		// Both a gender and an age must have been chosen before anything is generated.
		if (!ageSelected || !genderSelected)
			return;

		// A second tap while the worker is still running is ignored.
		if (generating)
			return;
		generating = true;

		// dressingValue 0 maps to "male", any other value to "female"; the age string stays null
		// if userAgeSelector matches none of the five cases.
		String gender = DressingUtil.dressingValue == 0 ? "male" : "female";
		String age = null;
		switch (NewbieGuideUtil.userAgeSelector) {
			case AGE_CHILD:
				age = "child";
				break;
			case AGE_YOUNG:
				age = "young";
				break;
			case AGE_MATURE:
				age = "mature";
				break;
			case AGE_OLD:
				age = "old";
				break;
			case AGE_OLD2:
				age = "old2";
				break;
		}

		MCEventManager.inst.EventLog(EventTypes.CreateAvatar, photoPath, sourceTag, gender, age);
		MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_Confirm);

		// Cancelling the loading dialog sets the shared cancel flag and closes the screen through
		// PopUpSelectGenderDialog; it does not clear generating.
		loadingDialog = UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD,
				context.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ResourceLoader.cancelRequested = true;
						PopUpSelectGenderDialog.closeActivity(context);
					}
				});

		// Start of the 15-second budget that handleUploadResult checks after the upload returns.
		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Success chain: the icon operator first builds its cache view, then renders the
				// bean; only after the render finishes are back and generating restored, the
				// camera screen and this one closed, and the dressing screen launched.
				AdjustActivity4NewDressing.this.generateHead(new NDGifAnimUtil.adJustResourceListener() {
					@Override
					public void onAdjusted(final HeadInfoBean bean) {
						// Null means a failure anywhere in generateHead: an exception, a failed or
						// late upload, or a failed make-up request.
						if (bean == null) {
							if (loadingDialog != null)
								loadingDialog.dismiss();

							generating = false;
							onMakeFailed();

						} else {
							final HeadIconOperator iconOperator = new HeadIconOperator() {
								@Override
								protected BaseClientProvider clientProvider() {
									return NDRenderClientProvider.getInstance();
								}
							};
							iconOperator.initCacheView(AdjustActivity4NewDressing.this, new BaseHeadIconOperator.OnIconUpdatedCallback() {
								@Override
								public void onFinished() {
									iconOperator.updateIcon(bean, new BaseHeadIconOperator.OnIconUpdatedCallback() {
										@Override
										public void onFinished() {
											backEnabled = true;
											generating = false;
											if (loadingDialog != null)
												loadingDialog.dismiss();

											// Entry type 0 flags the comic list for a refresh; the
											// created-from-photo flag is stored either way.
											int currentEntryType = SharedPreferencesManager.getInstance().getInt2("current_entry_type");
											SharedPreferencesManager.getInstance().putBoolean("CREATEHEAD_BY_PHOTO_ED", true);
											if (currentEntryType == 0) {
												MyActivityGroup.needRefreshComic = true;
											}
											// 关闭CameraActivity
											if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
												CameraActivity.instance.finish();
												CameraActivity.instance = null;
											}
											finish();

											NDDressingActivity.launch(context);
										}
									});

								}
							});

						}
					}
				});
				// Runs as soon as generateHead returns, whether or not the head request has
				// finished.
				guideShown = true;
				NewbieGuideUtil.markAdjustAgeSelShown();
			}
		}).start();

		Map<String, String> umengMap = new HashMap<String, String>();
		umengMap.put("adjust_ok", "click");
		Util.onEvent(context, "event_camera_adjust", "adjust_ok", umengMap);
	}

	/**
	 * The first failure offers a retry; retryFirst is cleared once that retry is chosen, so any
	 * later failure shows the network dialog.
	 */
	void onMakeFailed() {
		if (retryFirst) {
			showMakeFailedDialog();
		} else {
			showNetworkFailedDialog();
		}
	}

	void showMakeFailedDialog() {
		MaterialDialogUtils.showMessageDialog(this, getResources().getString(R.string.networkerror_avatargenerationfailed_text),
				getResources().getString(R.string.networkerror_cantconnecttoservers_networktest_cancel),
				getResources().getString(R.string.networkerror_avatargenerationfailed_tryagain),
				new MaterialDialogClickListener() {

					@Override
					public void CancelClick(DialogInterface boardInterface, int which) {
						MCEventManager.inst.EventLog(EventTypes.New_Dressing_Camera_Make_Dialog_Cancel);
						FBEvent.logFBEvent(FBEventTypes.Newfaces_networkfail_cancel);
						// 关闭CameraActivity
						if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
							CameraActivity.instance.finish();
							CameraActivity.instance = null;
						}

						finish();
					}

					@Override
					public void ConfirmClick(DialogInterface boardInterface, int which) {
						MCEventManager.inst.EventLog(EventTypes.New_Dressing_Camera_Make_Dialog_Again);
						FBEvent.logFBEvent(FBEventTypes.Newfaces_networkfail_retry);

						// generating was cleared before this dialog appeared, so submitAvatar
						// passes its guard and runs the whole generation again.
						submitAvatar();
						retryFirst = false;
					}
				});
	}

	/**
	 * Both buttons close the camera screen and this one; the confirm button then opens the network
	 * check screen.
	 */
	void showNetworkFailedDialog() {
		MaterialDialogUtils.showMessageDialog(this, getResources().getString(R.string.networkerror_avatargenerationfailed_text),
				getResources().getString(R.string.networkerror_avatargenerationfailed_cancel),
				getResources().getString(R.string.set_settings_check_net_work),
				new MaterialDialogClickListener() {

					@Override
					public void CancelClick(DialogInterface boardInterface, int which) {
						MCEventManager.inst.EventLog(EventTypes.New_Dressing_Camera_Remake_Dialog_Cancel);
						FBEvent.logFBEvent(FBEventTypes.Newfaces_retryfailed_cancel);

						// 关闭CameraActivity
						if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
							CameraActivity.instance.finish();
							CameraActivity.instance = null;
						}
						finish();
					}

					@Override
					public void ConfirmClick(DialogInterface boardInterface, int which) {
						MCEventManager.inst.EventLog(EventTypes.New_Dressing_Camera_Remake_Dialog_CheckNet);
						FBEvent.logFBEvent(FBEventTypes.Newfaces_retryfailed_networktest);

						// 关闭CameraActivity
						if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
							CameraActivity.instance.finish();
							CameraActivity.instance = null;
						}
						finish();
						openNetworkCheck();
					}
				});
	}

	void openNetworkCheck() {
		Intent intent = new Intent(this, CheckNetWorkActivity.class);
		startActivity(intent);
	}

	/**
	 * Loading dialog from submitAvatar, dismissed on either outcome of the generation.
	 */
	private CommunityNotificationDialog loadingDialog = null;
	/**
	 * True from submission until the icon update finishes or a failure is reported; onDestroy
	 * skips recycling the bitmaps while it is set.
	 */
	protected boolean generating;
	/**
	 * 是否为第一次失败
	 */
	private boolean retryFirst = true;

	/**
	 * Any gender click stores the choice in the shared dressingValue (0 male, 1 female), hides the
	 * gender row and slides in the age row.
	 */
	private View.OnClickListener genderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			genderSelected = true;
			int previousValue = DressingUtil.dressingValue;

			switch (v.getId()) {
				case R.id.iv_gender_man:
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_Male);
					DressingUtil.dressingValue = 0;

					Map<String, String> map = new HashMap<String, String>();
					map.put("camera_adjust_male", "click");
					Util.onEvent(context, "event_camera_adjust", "camera_adjust_male", map);
					break;
				case R.id.iv_gender_woman:
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_Female);
					DressingUtil.dressingValue = 1;

					Map<String, String> maps = new HashMap<String, String>();
					maps.put("camera_adjust_female", "click");
					Util.onEvent(context, "event_camera_adjust", "camera_adjust_female", maps);
					break;
			}

			// Switching gender drops an earlier age choice, e.g. female with an age picked and
			// then male clears ageSelected; tapping the same gender again keeps it.
			if (ageSelected && previousValue != DressingUtil.dressingValue)
				ageSelected = false;

			animateGenderSelector(false);
			updateAgeSelection();
		}
	};

	/**
	 * Each age click stores the band in the shared NewbieGuideUtil.userAgeSelector, refreshes the
	 * highlight and submits at once.
	 */
	private View.OnClickListener ageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ageSelected = true;
			switch (v.getId()) {
				case R.id.adjust_age_child_iv:
					NewbieGuideUtil.userAgeSelector = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD;

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("adjust_age_child", "click");
					Util.onEvent(context, "event_camera_adjust", "adjust_age_child", map);
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_child, DressingUtil.dressingValue);
					break;
				case R.id.adjust_age_young_iv:
					NewbieGuideUtil.userAgeSelector = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG;

					HashMap<String, String> map_young = new HashMap<String, String>();
					map_young.put("adjust_age_young", "click");
					Util.onEvent(context, "event_camera_adjust", "adjust_age_young", map_young);
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_young, DressingUtil.dressingValue);
					break;
				case R.id.adjust_age_mature_iv:
					NewbieGuideUtil.userAgeSelector = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE;

					HashMap<String, String> map_mature = new HashMap<String, String>();
					map_mature.put("adjust_age_mature", "click");
					Util.onEvent(context, "event_camera_adjust", "adjust_age_mature", map_mature);
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_mature, DressingUtil.dressingValue);
					break;
				case R.id.adjust_age_old_iv:
					NewbieGuideUtil.userAgeSelector = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD;

					HashMap<String, String> map_old = new HashMap<String, String>();
					map_old.put("adjust_age_old", "click");
					Util.onEvent(context, "event_camera_adjust", "adjust_age_old", map_old);
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_old, DressingUtil.dressingValue);
					break;
				case R.id.adjust_age_old2_iv:
					NewbieGuideUtil.userAgeSelector = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2;

					HashMap<String, String> map_old2 = new HashMap<String, String>();
					map_old2.put("adjust_age_old", "click");
					Util.onEvent(context, "event_camera_adjust", "adjust_age_old", map_old2);
					MCEventManager.inst.EventLog(EventTypes.Adjust_Btn_old, DressingUtil.dressingValue);
					break;
			}

			updateAgeSelection();

			// Submission follows straight from the age click.
			submitAvatar();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		Print.i("AdjustActivity","","AdjustActivity........onPause..........");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Unless generation is still running, the shared camera bitmap is recycled and cleared. A
		// later instance then finishes straight away in initViews instead of using a dead bitmap.
		if (!generating && CameraActivity.resultBitmap != null && !CameraActivity.resultBitmap.isRecycled()) {
			CameraActivity.resultBitmap.recycle();
			CameraActivity.resultBitmap = null;
		}

		// The screen's own copy is kept while generating, because generateHead still preprocesses
		// it on the worker thread.
		if (!generating && sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}

		// Detaches the bitmap so the view no longer refers to one that may have been recycled
		// above.
		if (showImageView != null) {
			showImageView.setImageBitmap(null);
		}
		// Static flags are cleared so the next launch has no back target unless its caller sets
		// one.
		fromEntry=false;
		fromHeadManager=false;

		super.onDestroy();
		Print.i("AdjustActivity", "", "AdjustActivity....onDestroy");
	}

	/**
	 * Runs on the submit worker thread and reports through resultListener: null on each failure
	 * path, the saved bean on success. It snapshots the marker points, fills a HeadInfoBean, saves
	 * the raw camera image, preprocesses the screen copy into a head image, detects points on it
	 * and saves it, then uploads it and requests the make-up head within what remains of the
	 * 15-second budget.
	 */
	@SuppressLint("SimpleDateFormat")
	public void generateHead(NDGifAnimUtil.adJustResourceListener resultListener) {
		// Snapshot of the marker positions at submit time; later drags do not affect this head.
		float[] eyeMouthPoints = new float[6];
		eyeMouthPoints[0] = leftEyePoint.x;
		eyeMouthPoints[1] = leftEyePoint.y;
		eyeMouthPoints[2] = rightEyePoint.x;
		eyeMouthPoints[3] = rightEyePoint.y;
		eyeMouthPoints[4] = mousePoint.x;
		eyeMouthPoints[5] = mousePoint.y;
		try {
			HeadInfoBean headInfo = new HeadInfoBean();
			// ageType is the enum ordinal plus one, so the first declared age band gives 1.
			headInfo.ageType = NewbieGuideUtil.userAgeSelector.ordinal() + 1;
			headInfo.createTime = System.currentTimeMillis();
			headInfo.headUID = HeadManager.GetNewHeadUID();
			// Both saved files share this second-resolution timestamp prefix and differ by the
			// _pic and _head suffixes.
			String saveNamePre = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String savePicName = saveNamePre + "_pic";
			headInfo.setSavePicName(savePicName);
			headInfo.setSavePicPath(NDRenderClientProvider.getInstance().fullDir() + File.separator + savePicName);
			headInfo.setGender(DressingUtil.dressingValue);

			// The raw camera picture goes to the _pic file; an IOException here jumps to the catch
			// below and reports failure.
			Util.saveBitmapToFile(CameraActivity.resultBitmap, NDRenderClientProvider.getInstance().fullDir(), savePicName);

			String saveHeadPhotoName = saveNamePre + "_head";
			headInfo.setSaveheadPhotoName(saveHeadPhotoName);
			headInfo.setSaveheadPhotoPath(NDRenderClientProvider.getInstance().fullDir() + File.separator + saveHeadPhotoName);

			int[] facePositions = new int[6];
			int[] pintPositionInt = new int[6];
			for (int i = 0; i < pintPositionInt.length; i++) {
				// Marker coordinates are truncated, not rounded, e.g. 123.7 becomes 123.
				pintPositionInt[i] = (int) eyeMouthPoints[i];
			}
			// The preprocessor reads sourceBitmap with the six ints and fills facePositions with
			// six values used below when re-detection fails.
			Bitmap resultBitmap = (Bitmap) CartoonMe.smallImagePreProc(sourceBitmap, pintPositionInt, facePositions);
			ArrayList<CPoint> cPoints = new ArrayList<>();
			// 获得HeadInfo所需要的信息
			eyeMouthPoints = MFacePPUtil.detectFacePoints(resultBitmap, cPoints);

			int points[] = new int[cPoints.size() * 2];
			for (int i = 0; i < cPoints.size(); i++) {
				points[i * 2] = cPoints.get(i).x;
				points[i * 2 + 1] = cPoints.get(i).y;
			}
			//保存
			saveBitmap(resultBitmap, NDRenderClientProvider.getInstance().fullDir(), saveHeadPhotoName);
			// saveBitmap just above recycled the head image, which is why detection ran before it;
			// when that detection returned null, the six positions from preprocessing are used
			// instead.
			if (eyeMouthPoints == null) {
				eyeMouthPoints = new float[6];
				for (int i = 0; i < eyeMouthPoints.length; i++) {
					eyeMouthPoints[i] = facePositions[i];
				}
			}
			headInfo.setEyeMouthPos(eyeMouthPoints);
			headInfo.setFaceKeyPoints(cPoints);
			// Util.useKeyPoints selects coreVersion 5, otherwise 4.
			if (Util.useKeyPoints)
				headInfo.coreVersion = 5;
			else
				headInfo.coreVersion = 4;

			//设置发色为 小孩 8 /青壮年：老人 7
			if (headInfo.ageType == 1) {
				headInfo.hairColorID = 8;
			} else {
				headInfo.hairColorID = 7;
			}
			// Multipart upload of the saved _head file as image/png with FilePurpose set to Photo.
			Map<String, String> mapForm = new HashMap<String, String>();
			mapForm.put("FilePurpose", "Photo");
			Map<File, String> mapFiles = new HashMap<File, String>();
			mapFiles.put(new File(headInfo.getSaveheadPhotoPath()), "image/png");
			UploadFileBaseRequest<UploadFileRespBean> request = new UploadFileBaseRequest<>(NIConstants.UploadFile, UploadFileRespBean.class, mapForm, mapFiles, new UploadResultListener() {
				@Override
				public void success(Object o) {
					handleUploadResult((UploadFileRespBean) o);
				}

				@Override
				public void fail(ServerErrorTypes serverErrorTypes) {
					//文件上传失败
					if (resultListener != null) {
						resultListener.onAdjusted(null);
					}
				}

				public void handleUploadResult(UploadFileRespBean bean) {
					// The time since startTime is subtracted from 15000 ms; e.g. 4000 ms elapsed
					// leaves 11000 ms, which becomes the make-up request's timeout, while more
					// than 15000 ms elapsed gives a negative value and counts as failure.
					int maxTimeoutEscapeTime = 15000;
					long timeoutLeft = maxTimeoutEscapeTime - (System.currentTimeMillis() - startTime);

					boolean isTimeout = timeoutLeft < 0;

					// Needs status 0, at least one returned file and time left; only the first
					// file's URL is used.
					if (bean.StatusCode == 0 && bean.Files != null && bean.Files.size() != 0 && !isTimeout) {
						headInfo.ND_SaveUrl = bean.Files.get(0).FileUrl;

						MakeUpFirstExtend extend = new MakeUpFirstExtend();
						extend.setUrl(headInfo.ND_SaveUrl);
						MakeUpManage.requestOneKeyMakeUp(context, (int) timeoutLeft, headInfo, extend, new MakeUpManage.OnHeadBytesCGetListerner() {
							@Override
							public void onHeadReady(final HeadInfoBean bean) {
								// The head is stored and the list written only after default
								// attachments are checked; a save error is printed and the bean is
								// still reported as success.
								NDGifAnimUtil.fillDefaultAttachments(context, bean, new NDGifAnimUtil.OnCheckResourceListener() {
									@Override
									public void onChecked() {
										try {
											saveHeadInfo(bean);
											NDHeadManager.getInstance().saveHeadInfos();
										} catch (Exception e) {
											e.printStackTrace();
										}

										if (resultListener != null) {
											resultListener.onAdjusted(bean);
										}
									}
								}, true);
							}

							@Override
							public void onHeadFailed(ServerErrorTypes types) {
								if (resultListener != null) {
									resultListener.onAdjusted(null);
								}
							}
						});

					} else {
						if (resultListener != null) {
							resultListener.onAdjusted(null);
						}
					}
				}


			});

			request.startGetBean();

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions report null on the main thread; the other failure paths call the listener
			// on whatever thread their callback runs on.
			if (resultListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resultListener.onAdjusted(null);
					}
				});
			}
		}
	}

	/**
	 * Adds the head to the manager, then converts its stored transforms to Matrix objects, lets
	 * RenderManager initialise them and writes them back into transMap.
	 */
	private void saveHeadInfo(HeadInfoBean info) {

		NDHeadManager.getInstance().addHeadInfo(info, true);
		// 初始化默认信息
		Map<String, Matrix> matrixMap = MatrixObject.CreateMap(info.transMap);
		RenderManager.initAllTrans4ND(matrixMap, info);
		info.transMap = MatrixObject.CreateObjectMap(matrixMap);
	}

	//save head photo
	private void saveBitmap(Bitmap resultBitmap, String imgPath, String imgName) {
		// The bitmap is recycled even when saving fails, so callers must not use it afterwards.
		try {
			Util.saveBitmapToFile(resultBitmap, imgPath, imgName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultBitmap.recycle();
	}

	/**
	 * Built in setupImage's posted runnable and then changed in place by every drag and pinch.
	 */
	Matrix imageMatrix;
	/**
	 * bitmapWidth and bitmapHeight stay at 480 by 640 until setupImage reads the real size.
	 */
	private int viewWidth, viewHeight, bitmapWidth = 480, bitmapHeight = 640;
	/**
	 * Touch states: RESET ignores moves, DRAG pans, ZOOM rotates and scales.
	 */
	private static final int TOUCH_RESET = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_ZOOM = 2;
	private int touchMode = TOUCH_RESET;

	/**
	 * imageRect holds the untransformed bitmap bounds; transformedRect is scratch space reused by
	 * isImageInBounds.
	 */
	private RectF imageRect = new RectF();
	private RectF transformedRect = new RectF();

	/**
	 * Set in submitAvatar and read in the upload callback.
	 */
	long startTime;

	/**
	 * Keeps per-gesture state: the last touch point for drags, the running scale and the last
	 * finger spacing for pinches.
	 */
	private final class ImageViewOnTouchListener implements View.OnTouchListener {

		/**
		 * 上次触摸的坐标
		 */
		PointF lastTouchPoint = new PointF();
		/**
		 * Running product of pinch factors, held between 1 and 2.
		 */
		private float scale = 1.0f;
		private float lastSpacing = 0f;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking strips the pointer index so second-finger events match ACTION_POINTER_DOWN
			// and ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					lastTouchPoint.set(event.getX(), event.getY());
					touchMode = TOUCH_DRAG;

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("adjust_photo", "click");
					Util.onEvent(context, "event_camera_adjust", "adjust_photo", map);
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					touchMode = TOUCH_ZOOM;
					lastRotation = rotation(event);
					lastSpacing = spacing(event);
					break;

				// Lifting either finger stops all movement until the next ACTION_DOWN starts a new
				// drag.
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = TOUCH_RESET;
					break;
				case MotionEvent.ACTION_MOVE:
					switch (touchMode) {
						case TOUCH_DRAG:
							float dx = event.getX() - lastTouchPoint.x;
							float dy = event.getY() - lastTouchPoint.y;

							// Drags are locked to the dominant axis, e.g. dx 10 and dy 3 pan 10 px
							// horizontally only.
							if (Math.abs(dx) >= Math.abs(dy)) {
								dy = 0;
							} else {
								dx = 0;
							}

							imageMatrix.postTranslate(dx, dy);
							// The step is undone if the view centre would fall outside the image,
							// so a drag cannot move the photo off the centre point.
							if (!isImageInBounds(imageMatrix)) {
								imageMatrix.postTranslate(-dx, -dy);
							}

							lastTouchPoint.set(event.getX(), event.getY());
							showImageView.setImageMatrix(imageMatrix);

							// Passes the new matrix on so the zoom view's magnified region
							// follows.
							zoomView.setMatrix(showImageView.getImageMatrix());

							break;
						case TOUCH_ZOOM:
							// Rotation is the change in the finger-line angle since the last move,
							// applied about the view centre.
							float rotation = rotation(event) - lastRotation;

							pivotX = v.getWidth() / 2f;
							pivotY = v.getHeight() / 2f;

							imageMatrix.postRotate(rotation, pivotX, pivotY);
							lastRotation = rotation(event);

							float newSpacing = spacing(event);
							// Ratio of the new to the previous finger distance, e.g. 330 / 300 =
							// 1.1.
							float scaling = newSpacing / lastSpacing;

							scale *= scaling;

							// If the product passes 2 or drops below 1 it is pinned and this move
							// applies no scaling. Example: scale 1.9 times 1.1 gives 2.09, pinned
							// to 2 with nothing applied, so the image stays at its 1.9 zoom while
							// the counter reads 2.
							if (scale > 2f) {
								scale = 2f;
								scaling = 1f;

							} else if (scale < 1f) {
								scale = 1f;
								scaling = 1f;
							}

							imageMatrix.postScale(scaling, scaling, pivotX, pivotY);
							lastSpacing = newSpacing;
							showImageView.setImageMatrix(imageMatrix);

							zoomView.setMatrix(showImageView.getImageMatrix());

							break;
					}

					break;
			}
			return true;
		}
	}

	/**
	 * Maps the bitmap rect through the matrix into the axis-aligned rect around the result and
	 * checks that it contains the view centre; after a rotation that rect is larger than the image
	 * itself.
	 */
	private boolean isImageInBounds(Matrix imageMatrix) {
		imageMatrix.mapRect(transformedRect, imageRect);
		return transformedRect.contains(viewWidth / 2, viewHeight / 2);
	}

	/**
	 * Distance between the first two pointers, or 0 with fewer than two.
	 */
	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) return 0f;
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.pow(x * x + y * y, 0.5);
	}

	private float lastRotation = 0;
	private float pivotX = 0;
	private float pivotY = 0;

	/**
	 * Angle in degrees of the line from pointer 1 to pointer 0, from atan2 in the range -180 to
	 * 180, e.g. dx 100 and dy 100 give 45; 0 with fewer than two pointers.
	 */
	private float rotation(MotionEvent event) {
		if (event.getPointerCount() < 2) return 0;
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Multiplies by the stored display density and divides by 240, truncating; e.g. density 480
	 * and 8 dp give 16 px, and a stored density of 0 gives 0.
	 */
	public static int dpToPx(float dp) {
		float density = SharedPreferencesManager.getInstance().getInt2("currentDisplayDensity");
		int layoutWidth = (int) (density * dp / 240);
		return layoutWidth;
	}
}
