/*
 * Runs a camera screen that opens an android.hardware.Camera on a SurfaceView and previews it. A
 * shutter press turns into a downscaled, rotated bitmap that is stored in the static resultBitmap,
 * saved to the gallery and passed on to the gender dialog's adjust step. Preview starts from
 * onStart or surfaceCreated and ends in surfaceDestroyed, onStop and onDestroy, with startPreview
 * and releaseCamera sharing the one camera field. Rotation comes from the display rotation and the
 * sensor orientation unless a per-facing config saved in preferences overrides it. A calibration
 * mode lets the user step the preview rotation by 90 degrees and then pick the photo rotation,
 * which is saved for the current facing. A 500 ms click lock serializes taps.
 */
package com.raltanor.headportrait.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import androidx.core.app.ActivityCompat;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.datas.listeners.OnGetDataListener;
import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.CameraCheckTips;
import com.raltanor.headportrait.camera.CameraRotationImgTips;
import com.raltanor.headportrait.camera.CameraUtil;
import com.raltanor.headportrait.camera.UserSetCameraConfigInfo;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.PopUpSelectGenderDialog;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.BrightnessControl;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.SendInfoHelper;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own surface callback and the click listener for every button, so onClick
 * dispatches by view id and the surface callbacks drive opening and releasing the camera.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Read from the "totype" extra in onCreate and reset to 0 in onDestroy. A value of 1 makes
     * configureParameters aim for picture widths near 1280 instead of 640.
     */
    public static int toType;
    /**
     * Static flags set before launch. They choose fromType and where onBackPressed leads, and
     * finish clears both, so they must be set again for every launch.
     */
    public static boolean isComic = false;
    public static boolean isEmoticon = false;
    /**
     * The single open camera. It is null while closed, assigned only from openCamera and set back
     * to null by releaseCamera.
     */
    private Camera camera;
    /**
     * Used as the label in the activity and button analytics events. onCreate assigns it once, and
     * it stays Default when no mode flag matches.
     */
    private CameraFromType fromType = CameraFromType.Default;
    private FrameLayout coverLayout;
    private TextView checkButton;
    private TextView openPermissionText;
    private LinearLayout permissionLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView takePictureButton;
    private ImageView switchCameraView;
    private TextView albumButton = null;
    /**
     * Set by a successful autofocus callback and never cleared in this class, so after the first
     * success takePicture and calibration shots no longer request focus.
     */
    private boolean isAutoFocused = false;
    public static String launchMode = null;
    /**
     * Set to "camera" by the shutter button and to "album" by the album button, before the picture
     * is produced.
     */
    public static String pictureSource = null;
    /**
     * Holds the rotated captured photo. Before each new capture replaces it, onPictureTaken
     * recycles the previous one.
     */
    public static Bitmap resultBitmap = null;
    /** The photo picked from the gallery (GetLocalPicActivity), before PhotoProcessHelper hands it on as resultBitmap. */
    public static Bitmap photoBitmap;
    /**
     * Filled from Build.BRAND and Build.BOARD by readDeviceInfo. Both decide the sign of the
     * front-camera photo rotation.
     */
    String deviceBrand = "";
    String deviceBoard = "";
    /**
     * Only recycled in onDestroy when it is non-null and not yet recycled.
     */
    Bitmap cachedBitmap = null;
    private ImageView helpView;
    //调整角度操作判断的唯一值
    public static String checkCameraKey = "checkCamera";
    /**
     * Intent extra holding the facing to calibrate. It is read only in calibration mode, and -1 or
     * absent keeps the default front facing.
     */
    public static String cameraTypeKey = "camera_cacing";
    /**
     * Intent extra. When true, calibration hides the other buttons, and closing either calibration
     * dialog finishes the activity.
     */
    public static String fromSetKey = "fromSetActivity";
    private final String setLineTag = "camera_set_line";
    /**
     * True while calibration mode is active. When true, startPreview forces config use and
     * applyCameraConfig skips loading the saved config.
     */
    private boolean isCameraCheck = false;
    private boolean isFromSetHead;
    //是否是调整角度的时候拍摄的照片，方便判断后续点击与返回操作
    private boolean isCheckingPhoto = false;
    /**
     * Per-facing rotation settings: the preview rotation (-1 when unset), the photo rotation and a
     * flag saying the user set them. It is loaded from and saved to preferences keyed by
     * cameraFacing.
     */
    private UserSetCameraConfigInfo cameraConfig = null;
    /**
     * Filled by detectCameras and only ever set to true. A facing value of CAMERA_FACING_FRONT + 1
     * counts as the "other" camera.
     */
    private boolean hasFrontCamera = false;
    private boolean hasBackCamera = false;
    private boolean hasOtherCamera = false;
    /**
     * Camera id chosen by getCameraId. It keeps its previous value, initially 0, when no camera is
     * reported.
     */
    private int currentCameraId = 0;
    /**
     * Holds -1 until onCreate defaults it to the front facing. It is also the key for the saved
     * rotation config.
     */
    public int cameraFacing = -1;
    private int cameraCount = 0;
    private Camera.Parameters cameraParams;
    /**
     * White overlay shown for 100 ms on each shutter press, together with full screen brightness,
     * as a front flash.
     */
    private FrameLayout whiteCover;

    static {
        // Runs when the class is first initialized. If the native library cannot be found, loading
        // the class fails with UnsatisfiedLinkError.
        System.loadLibrary("FacePreProc");
    }

    private FrameLayout cameraContainer;
    /**
     * Each startPreview quits the previous render thread and starts a new one.
     */
    private HandlerThread renderThread;
    private Handler renderHandler;
    CameraCheckTips checkTips;
    /**
     * Package-visible so the prompt runnable can show and hide it. It pairs with promptCounter.
     */
    TextView promptText;
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static CameraActivity instance = null;
    /**
     * Rotation passed to setDisplayOrientation by updateDisplayRotation. onPictureTaken reuses it
     * for the default photo rotation.
     */
    private int displayDegree;
    /**
     * Brightness saved by initBrightness for restoreBrightness. brightnessAdjusted records that
     * auto brightness was switched off and must be switched back on.
     */
    private int savedBrightness = 0;
    private boolean brightnessAdjusted = false;
    private boolean isPreviewBusy = false;
    /**
     * Only records a successful focus. A failed focus leaves isAutoFocused unchanged, so a later
     * shot requests focus again.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            if (success) {
                isAutoFocused = true;
            }

        }
    };
    //用于做旋转的矩形矩阵
    private Matrix rotationMatrix = null;
    /**
     * Receives the JPEG bytes. It decodes them downscaled, then routes calibration shots to the
     * rotation dialog. Normal shots are rotated, stored as resultBitmap, saved to the gallery and
     * passed on to the adjust step.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bb, Camera c) {
            Print.d("sqc", "CameraActivity  onPictureTaken: start");
            if (camera != null && bb != null) {
                // The first decode reads only the dimensions, without allocating pixels, so the
                // sample size can be chosen before the real decode.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapFactory.decodeByteArray(bb, 0, bb.length, options);

                int dphoto = options.outWidth;
                int hphoto = options.outHeight;

                options.inJustDecodeBounds = false;
                // Picks the sample size from the longer side divided by 1000. For example
                // 3264x2448 gives 3. Sides under 2000 px give 1 or 0, and the decoder treats any
                // value up to 1 as full size.
                int scale = 1;
                if (dphoto > hphoto) {
                    scale = options.outWidth / 1000;
                } else {
                    scale = options.outHeight / 1000;
                }

                Print.v("StartCartoonwoPay", "drawZoom", "  scale  " + scale);

                options.inSampleSize = scale;
                Print.v("CameraActivity", "takePictureIV" + displayDegree, "-----5-------->" + "width:" + dphoto + "..." + "h:" + hphoto);
                // 拍摄的时候  图片 根据传感器的方向旋转
                rotationMatrix = new Matrix();
                // Reads the facing of the camera in use, which decides how the photo is rotated.
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(getCameraId(), info);
                // A calibration shot goes to the rotation dialog instead and skips the rotation,
                // saving and hand-off below.
                if (isCheckingPhoto) {
                    showCheckPhotoTips(bb, options, info);
                    return;
                }
                // A rotation the user saved for this facing overrides the device rules. It is
                // applied about the photo centre.
                if (!isCheckingPhoto && cameraConfig != null && cameraConfig.isSetCameraConfig()) {
                    rotationMatrix.postRotate(cameraConfig.getImgRotation(), dphoto / 2, hphoto / 2);
                } else {
                    // For front cameras the rotation is the negated displayDegree, except on Meizu
                    // devices whose board is not mx3, mx5, m1note or m57a, which use the positive
                    // value.
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        if (deviceBrand.equalsIgnoreCase("Meizu")) {
                            if (deviceBoard.equalsIgnoreCase("mx3") || deviceBoard.equalsIgnoreCase("mx5") || deviceBoard.equalsIgnoreCase("m1note") || deviceBoard.equalsIgnoreCase("m57a")) {
                                rotationMatrix.postRotate(-displayDegree, dphoto / 2, hphoto / 2);
                            } else {
                                rotationMatrix.postRotate(displayDegree, dphoto / 2, hphoto / 2);
                            }
                        } else if (deviceBrand.equalsIgnoreCase("Xiaomi")) {
                            rotationMatrix.postRotate(-displayDegree, dphoto / 2, hphoto / 2);
                        } else {
                            rotationMatrix.postRotate(-displayDegree, dphoto / 2, hphoto / 2);
                        }
                        Print.v("CameraActivity", "前置", "h:");
                    } else {
                        // Back cameras rotate by displayDegree with no pivot.
                        rotationMatrix.postRotate(displayDegree);
                        Print.v("CameraActivity", "后置", "h:");
                    }
                }
                Print.d("sqc", "CameraActivity  onPictureTaken: begin get bm1");
                // The real decode, using the sample size chosen above.
                Bitmap bm1 = BitmapFactory.decodeByteArray(bb, 0, bb.length, options);

                // Frees the previous result before it is replaced, since the static field is the
                // only reference kept here.
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                    resultBitmap = null;
                }

                try {
                    Print.d("sqc", "CameraActivity  onPictureTaken: begin get bm2");
                    // The filter flag smooths the rotated pixels. The decoded bitmap is recycled
                    // only when createBitmap returned a new object, because recycling the returned
                    // object would also recycle resultBitmap.
                    resultBitmap = Bitmap.createBitmap(bm1, 0, 0, bm1.getWidth(), bm1.getHeight(), rotationMatrix, true);
                    if (bm1 != resultBitmap) bm1.recycle();

                    Print.v("CameraActivity", "takePictureIV", "-----6-------->" + "width:" + resultBitmap.getWidth() + "..." + "h:" + resultBitmap.getHeight());

                    SendInfoHelper.sendBitmapInfo(CameraActivity.this, resultBitmap);

                    CameraUtil.saveBitmapToGallery(resultBitmap, CameraActivity.this);
                    new PopUpSelectGenderDialog(CameraActivity.this).openAdjustActivity();
                    Print.v("CameraActivity", "", "图片我传了   启动adjustActivity");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Decodes the photo with the same sample size but no rotation and shows it in the rotation
        // dialog, starting from the preview rotation. The user's choice, or a default on cancel,
        // becomes the saved photo rotation for this facing.
        private void showCheckPhotoTips(byte[] bb, BitmapFactory.Options options, Camera.CameraInfo info) {
            Bitmap bm = BitmapFactory.decodeByteArray(bb, 0, bb.length, options);
            CameraRotationImgTips tips = new CameraRotationImgTips(CameraActivity.this, bm, cameraConfig.getCameraRotation());
            tips.initDialog().setClickListener(new CameraRotationImgTips.CameraRotationTipsClickListener() {
                @Override
                public void onDismiss3() {
                    // Closing the dialog ends calibration. When the dialog was reached from the
                    // set-head flow, closing it also finishes the activity.
                    if (isFromSetHead)
                        finish();
                    isCheckingPhoto = false;
                    MCEventManager.inst.EventLog(EventTypes.CameraCheckPhoto_Page_Hide);
                }

                @Override
                public void onRotationSelected(int rotation) {
                    // Uses the same 500 ms lock as onClick, so a confirm cannot overlap a button
                    // tap.
                    if (isClickLocked) return;
                    isClickLocked = true;
                    MCEventManager.inst.EventLog(EventTypes.CameraCheckPhoto_Btn_Confrim);
                    unlockClickAfterDelay(takePictureButton);
                    try {
                        HashMap<String, String> eventNo = new HashMap<>();
                        eventNo.put("camera_picture_check_yes", "click");
                        eventNo.put("event_camera_value", cameraFacing + "  " + rotation);
                        Util.logEvent(CameraActivity.this, "event_camera", "camera_picture_check_yes", eventNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores the selected rotation and saves the whole config under the current
                    // facing. startPreview and onPictureTaken read it back.
                    cameraConfig.setImgRotation(rotation);
                    UserSetCameraConfigInfo.saveToPreferences(cameraConfig, cameraFacing);
                    onDismiss3();
                }

                @Override
                public void onCancel3() {
                    MCEventManager.inst.EventLog(EventTypes.CameraCheckPhoto_Btn_Close);
                    // Cancelling stores a default angle derived from displayDegree: negated for
                    // front cameras, except Meizu boards other than mx3, which keep it positive,
                    // and positive for back cameras.
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        if (deviceBrand.equalsIgnoreCase("Meizu")) {
                            if (deviceBoard.equalsIgnoreCase("mx3")) {
                                cameraConfig.setImgRotation(-displayDegree);
                            } else {
                                cameraConfig.setImgRotation(displayDegree);
                            }
                        } else if (deviceBrand.equalsIgnoreCase("Xiaomi")) {
                            cameraConfig.setImgRotation(-displayDegree);
                        } else {
                            cameraConfig.setImgRotation(-displayDegree);
                        }
                        Print.v("CameraActivity", "前置", "h:");
                    } else {
                        cameraConfig.setImgRotation(displayDegree);
                        Print.v("CameraActivity", "后置", "h:");
                    }
                    UserSetCameraConfigInfo.saveToPreferences(cameraConfig, cameraFacing);
                    onDismiss3();
                }
            }).showDialog();
            MCEventManager.inst.EventLog(EventTypes.CameraCheckPhoto_Page_Show);
            // Outside the set-head flow, the camera is reopened with the saved config applied,
            // because taking a picture stops the preview.
            if (isFromSetHead)
                return;
            releaseCamera();
            startPreview(true);
        }
    };
    //用于拍照时间内点击其他按钮，防止产生未知异常
    private boolean isClickLocked = false;
    /**
     * Shared with the prompt runnable. Each prompt increments it, so only the newest prompt's
     * delayed hide takes effect.
     */
    int promptCounter = 0;

    /**
     * Starts the screen in "new" launch mode with totype 1, which selects the larger picture size.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, CameraActivity.class);
        intent.putExtra("totype", 1);
        intent.putExtra(CameraActivityUtil.launchMode, "new");
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        BaseActivityUtils.initShadow(findViewById(R.id.shadow_view), 2);
        // Stored in statics, so the values stay visible to other classes after this activity is
        // gone, until onDestroy resets toType.
        toType = getIntent().getIntExtra("totype", 0);
        launchMode = getIntent().getStringExtra(CameraActivityUtil.launchMode);
        instance = this;
        //判断是否需要调整角度
        if (getIntent() != null && getIntent().getExtras() != null) {
            isCameraCheck = getIntent().getExtras().getBoolean(checkCameraKey);
            isFromSetHead = getIntent().getExtras().getBoolean(fromSetKey, false);
        }
        // The front camera is the default. applyCameraConfig may change it once the cameras are
        // detected.
        if (cameraFacing == -1)
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Precedence for the analytics label: calibration first, then set head, comic and
        // emoticon, otherwise Default.
        if (isCameraCheck)
            fromType = CameraFromType.CameraCheck;
        else if (isFromSetHead)
            fromType = CameraFromType.SetHead;
        else if (isComic)
            fromType = CameraFromType.Comic;
        else if (isEmoticon)
            fromType = CameraFromType.Emoticon;
        if (fromType != null)
            MCEventManager.inst.ActivityCreate(this.getClass(), fromType.name());
        // Starts from an empty config. applyCameraConfig loads the saved one for the final facing,
        // except in calibration mode.
        cameraConfig = new UserSetCameraConfigInfo();
        readDeviceInfo();
        initViews();
        // PermissionHelper.hasPermission is used with inverted sense in this class: true means the
        // permission is still missing, as isCameraPermissionGranted shows. When the system
        // suggests a rationale, the permission layout is shown instead of requesting again.
        if (PermissionHelper.getInstance().needsRuntimePermission()) {
            if (!isCameraPermissionGranted()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    setPermissionViewVisible(true);
                } else {
                    PermissionHelper.getInstance().requestCameraPermission(this);
                }
            } else if (PermissionHelper.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    setPermissionViewVisible(true);
                } else {
                    PermissionHelper.getInstance().requestStoragePermission(this);
                }
            }
        }
        String language = LanguageManager.getLanguage();
        // Two data checks differing only in the swapped 0/1 arguments. The listener only logs a
        // success.
        DataManager.Inst(this).checkFaceHairRecommendIdentityData(this, "android", 0, 1, language, false, dataListener);
        DataManager.Inst(this).checkFaceHairRecommendIdentityData(this, "android", 1, 0, language, false, dataListener);
    }

    private OnGetDataListener dataListener = new OnGetDataListener() {
        @Override
        public void OnSuccess(Object datas) {
            Print.d("CameraActivity", "CameraActivity", "下载文件：" + datas.toString());
        }

        @Override
        public void OnFaild() {
        }

        @Override
        public void onDownloadSlow() {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Brightness and camera detection run first, so facing and saved config are ready before
        // any preview starts.
        initBrightness();
        applyCameraConfig();
        whiteCover.setVisibility(View.GONE);
        // Reopens only a closed camera. surfaceCreated may already have started the preview, and
        // onStop releases the camera so the next start reopens it.
        if (camera == null)
            startPreview(isCameraCheck);
        // Calibration mode shows its dialog on every start. Otherwise the newbie guide gets its
        // first-run check.
        if (isCameraCheck) {
            showCameraCheckTips();
        } else {
            //判断是否第一次启动该界面
            NewbieGuideUtil.showNewGuide(context, false);
        }
        Print.d("CameraActivity", "CameraActivity", " onStart >>>");
    }

    /**
     * Caches brand and board for the rotation rules and logs the device identity.
     */
    private void readDeviceInfo() {
        Print.i("CameraActivity", "", "CameraActivity...create...");
        deviceBrand = android.os.Build.BRAND;
        deviceBoard = android.os.Build.BOARD;
        Print.i("CameraActivity", "", "...MODEL..." + android.os.Build.MODEL);
        Print.i("CameraActivity", "", "...MANUFACTURER..." + android.os.Build.MANUFACTURER);
        Print.i("CameraActivity", "", "...BOARD..." + android.os.Build.BOARD);
        Print.i("CameraActivity", "", "...BRAND..." + android.os.Build.BRAND);
    }

    //根据可用摄像头确定当前使用的摄像头并读取其配置
    private void applyCameraConfig() {
        // Find the total number of cameras available
        detectCameras();

        //如果摄像头的数量为1  则隐藏切换摄像头按钮
        if (cameraCount <= 1) {
            switchCameraView.setVisibility(View.GONE);
        }
        // A facing passed by intent applies only in calibration mode.
        if (isCameraCheck) {
            int initFacing = getIntent().getIntExtra(cameraTypeKey, -1);
            if (initFacing != -1) {//若传正确的摄像头类型，以传过来的为准
                cameraFacing = initFacing;
            }
        }
        // Falls back to the back camera when no front camera exists, and to the "other" facing
        // when neither exists.
        if (!hasFrontCamera && hasBackCamera)
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        if (!hasFrontCamera && !hasBackCamera && hasOtherCamera)
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT + 1;
        // Calibration starts from the fresh config so that the user's earlier settings do not bias
        // the check.
        if (!isCameraCheck)
            UserSetCameraConfigInfo.loadFromPreferences(cameraConfig, cameraFacing);
    }

    /**
     * After this, surfaceCreated and surfaceDestroyed open and release the camera.
     */
    private void initSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(CameraActivity.this);
    }

    /**
     * Also called after a camera permission grant. Each call adds a new SurfaceView to the
     * container and binds the listeners again.
     */
    private void initViews() {
        whiteCover = (FrameLayout) findViewById(R.id.camera_cover_white);
        whiteCover.setVisibility(View.GONE);
        cameraContainer = (FrameLayout) findViewById(R.id.framelayout_camera);
        surfaceView = new SurfaceView(this);

        // The preview surface is screen-wide with a height derived from that width, centred in the
        // container.
        int screenWidth = ScreenConstants.getScreenWidth();
        int screenHeight = ScreenConstants.getLayoutParamsH(screenWidth);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.CENTER);
        cameraContainer.addView(surfaceView, layoutParams);
        permissionLayout = (LinearLayout) findViewById(R.id.layoutForPermission);
        coverLayout = (FrameLayout) findViewById(R.id.layoutForCoverIV);
        takePictureButton = (ImageView) findViewById(R.id.take_picture);
        switchCameraView = (ImageView) findViewById(R.id.switch_camera_iv);
        albumButton = (TextView) findViewById(R.id.localtion_picture);
        checkButton = (TextView) findViewById(R.id.iv_camera_check);
        findViewById(R.id.back_iv).setOnClickListener(this);
        helpView = (ImageView) findViewById(R.id.cam_help);

        openPermissionText = (TextView) findViewById(R.id.camera_open_permission);
        openPermissionText.setOnClickListener(this);

        promptText = (TextView) findViewById(R.id.camera_activity_prompt_text);
        promptText.setVisibility(View.GONE);

        bindClickListeners();
        initSurface();
    }


    private void bindClickListeners() {
        checkButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        switchCameraView.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Print.i("CameraActivity", "surfaceCreated", "surfaceCreated.............");
        // The surface must exist before setPreviewDisplay can show frames, so the preview starts
        // here.
        startPreview(isCameraCheck);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Print.i("CameraActivity", "", "surfaceChanged.........................................");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Print.i("CameraActivity", "", "surfaceDestroyed");
        // Releasing here frees the camera whenever the surface goes away, such as when the app
        // goes to the background.
        releaseCamera();
    }

    /**
     * With isNeedConfig false, the saved config for the current facing is loaded and used only if
     * the user saved one. With true, the config always drives the rotation, as in calibration.
     */
    private void startPreview(boolean isNeedConfig) {
        if (!isNeedConfig) {
            UserSetCameraConfigInfo.loadFromPreferences(cameraConfig, cameraFacing);
            isNeedConfig = cameraConfig.isSetCameraConfig();
        }
        // An open camera is reused. Otherwise one is opened, and a failure shows the permission
        // layout.
        if (camera == null)
            camera = openCamera();
        try {
            if (camera == null)
                return;
            camera.setPreviewDisplay(surfaceView.getHolder());
            cameraParams = camera.getParameters();
            Print.v("CameraActivity", "",
                    "this.getResources().getConfiguration().orientation" + this.getResources().getConfiguration().orientation);
            try {
                // A rotation failure is only printed, so the preview still starts with the default
                // orientation.
                updateDisplayRotation(isNeedConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cameraParams != null) {
                configureParameters();
                camera.setParameters(cameraParams);
            }

            // Each preview start quits the previous render thread and creates a new one; the
            // shutter and onDestroy quit its looper.
            quitRenderLooper();
            renderThread = new HandlerThread("CAMERA_RENDER_THREAD");
            renderThread.start();
            Looper looper = renderThread.getLooper();
            renderHandler = new Handler(looper);
            isPreviewBusy = false;

            // Installs an empty frame callback. releaseCamera clears it before stopping the
            // preview.
            camera.setPreviewCallback(new Camera.PreviewCallback() {

                @Override
                public void onPreviewFrame(final byte[] data, final Camera cam) {
                }
            });

            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests JPEG output with a 640x480 preview. The picture size is closest to a 1280 width
     * when toType is 1 and to 640 otherwise. An empty size list makes chooseBestSize return null,
     * and the exception is caught with the picture size left unset.
     */
    private void configureParameters() {
        try {
            if (camera != null) {
                cameraParams.setPictureFormat(ImageFormat.JPEG);
                cameraParams.setPreviewSize(640, 480);
                if (toType == 1) {
                    List<Camera.Size> cameraSizes = cameraParams.getSupportedPictureSizes();
                    Camera.Size currentSize = chooseBestSize(cameraSizes, 2);
                    cameraParams.setPictureSize(currentSize.width, currentSize.height);
                    Print.i("CameraActivity", "", currentSize.width + ":" + currentSize.height);
                } else {
                    List<Camera.Size> cameraSizes = cameraParams.getSupportedPictureSizes();
                    Camera.Size currentSize = chooseBestSize(cameraSizes, 1);
                    cameraParams.setPictureSize(currentSize.width, currentSize.height);
                    Print.i("CameraActivity", "", currentSize.width + ":" + currentSize.height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选定最接近640 * scaleToImg的宽度的摄像图片尺寸
     *
     * @param cameraSizes 系统提供的图片尺寸列表
     */
    private Camera.Size chooseBestSize(List<Camera.Size> cameraSizes, int scaleToImg) {
        Print.i("CameraActivity", "", "CameraActivity...getCurrentScreenSize...");
        // A null or empty list yields null, which callers must handle.
        if (null == cameraSizes || cameraSizes.size() <= 0) {
            return null;
        }
        int expectW = 640 * scaleToImg;
        int[] wDistances = new int[cameraSizes.size()];
        int[] heights = new int[cameraSizes.size()];
        int index = 0;
        for (Camera.Size size : cameraSizes) {
            heights[index] = size.height;
            wDistances[index] = Math.abs(size.width - expectW);
            Print.i("CameraActivity", "", "sizeoo...." + size.width + ">>>>>" + size.height);
            index++;
        }

        int bestIndex = 0;
        int minWDistance = 0;
        int heightAtMinWDistance = 0;
        for (int i = 0; i < wDistances.length; i++) {
            if (0 == i) {
                minWDistance = wDistances[i];
                heightAtMinWDistance = heights[i];
                bestIndex = 0;
            } else if (wDistances[i] < minWDistance) {
                minWDistance = wDistances[i];
                heightAtMinWDistance = heights[i];
                bestIndex = i;
            } else if (wDistances[i] == minWDistance) {
                if (heights[i] > heightAtMinWDistance) {
                    bestIndex = i;
                }
            }
        }
        return cameraSizes.get(bestIndex);
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor orientation. Front:
     * sensor 270, display 0 gives (270+0)%360=270, mirrored to (360-270)%360=90. Back: sensor 90,
     * display 90 gives (90-90+360)%360=0.
     */
    private void updateDisplayRotation(boolean isNeedConfig) {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        Print.e("CameraActivity", "", "CameraActivity...rotation..qian." + rotation);
        Print.e("CameraActivity", "", "CameraActivity...rotation..." + rotation);

        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayDegree = (info.orientation + degrees) % 360;
            displayDegree = (360 - displayDegree) % 360;
            Print.v("CameraActivity", " start前置" + info.orientation, "degree:" + degrees);
        } else {
            Print.v("CameraActivity", "start后置" + info.orientation, "degree:" + degrees);
            displayDegree = (info.orientation - degrees + 360) % 360;
        }

        // When the config applies, a saved preview rotation overrides the computed one. If none is
        // saved (-1), the computed value seeds the config.
        if (isNeedConfig) {
            if (cameraConfig.getCameraRotation() != -1) {
                displayDegree = cameraConfig.getCameraRotation();
            } else {
                cameraConfig.setCameraRotation(displayDegree);
            }
        }
        setCameraOrientation(camera, displayDegree);
    }

    /**
     * Calls setDisplayOrientation through reflection. Any failure, including a null camera, is
     * printed and leaves the orientation unchanged.
     */
    protected void setCameraOrientation(Camera camera, int orientation) {
        try {
            Method method = camera.getClass().getMethod(
                    "setDisplayOrientation", int.class);
            if (method != null) {
                method.invoke(camera, orientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** Quits the render thread's looper, if there is one. */
    private void quitRenderLooper() {
        if (renderThread != null && renderThread.getLooper() != null)
            renderThread.getLooper().quit();
    }

    @Override
    protected void onDestroy() {
        // Quits the render looper and resets toType. It then releases the camera and clears the
        // static instance, so later callers see null.
        super.onDestroy();
        quitRenderLooper();
        toType = 0;
        MCEventManager.inst.ActivityDestroy(getClass(), fromType.name());
        Print.i("CameraActivity", "onDestroy", "CameraActivity......onDestroy.............");
        try {
            releaseCamera();

            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
                // Recycles the surface's drawing cache only when one exists and is not already
                // recycled.
                if (surfaceView != null && surfaceView.getDrawingCache() != null && !surfaceView.getDrawingCache().isRecycled())
                    surfaceView.getDrawingCache().recycle();
            }
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            if (instance != null) {
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the camera count and facing to a camera id, relying on ids matching the facing
     * constants (back 0, front 1, other 2). For example, two cameras facing front give id 1, and a
     * single camera always gives id 0.
     */
    private int getCameraId() {
        switch (cameraCount) {
            case 0:
                break;
            case 1:
                currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
            case 3:
            case 2:
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                }else{
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT + 1;
                }
                break;
            default:
                currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }
        Print.i("CameraActivity", "", "currentCameraId:" + currentCameraId);
        return currentCameraId;
    }

    /**
     * Counts the cameras and records which facings exist. If a query throws, the count stays but
     * the flags may be incomplete.
     */
    private void detectCameras() {
        try {
            cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.CameraInfo info =
                        new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    hasBackCamera = true;
                }
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hasFrontCamera = true;
                }
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT + 1) {
                    hasOtherCamera = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attempts to initialize the camera.
     */
    private Camera openCamera() {
        // Hides the permission view first, so a successful open clears any earlier prompt.
        setPermissionViewVisible(false);
        Camera cam = null;
        try {
            cam = Camera.open(getCameraId());
        } catch (Exception e) {
            // When the open fails, at least one camera exists and the device runs Android 6 or
            // later, the failure is taken as missing permission and the permission layout is
            // shown.
            detectCameras();
            if (cameraCount > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setPermissionViewVisible(true);
            }
            e.printStackTrace();
        }
        return cam;
    }

    /**
     * Clears the frame callback before stopping and releasing. If any call throws, the exception
     * is swallowed and camera keeps its old reference.
     */
    private void releaseCamera() {
        try {
            Print.v("CameraActivity", "releaseCamera", "------->");
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                Print.i("CameraActivity", "releaseCamera", "mCam.release......");
            } else {
                Print.i("CameraActivity", "releaseCamera", "mCam == null");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the camera if needed and fetches parameters only when none are cached. Focus is
     * requested only when auto focus mode is supported.
     */
    private void tryAutoFocus() {
        if (camera == null) {
            camera = openCamera();
        }

        if (cameraParams == null) {
            if (camera != null)
                cameraParams = camera.getParameters();
        }

        if (cameraParams != null) {
            List<String> supportedModes = cameraParams.getSupportedFocusModes();
            if (supportedModes != null && supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
                camera.autoFocus(autoFocusCallback);
        }
    }

    @Override
    protected void onPause() {
        Print.e("CameraActivity", "", "CameraActivity......onPause..........");
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Restores the user's brightness and frees the camera whenever the screen is no longer
        // visible.
        super.onStop();
        restoreBrightness();
        releaseCamera();
        Print.d("CameraActivity", "CameraActivity", " onStop >>>");
    }

    @Override
    public void onClick(View v) {
        // Each tap locks all buttons for 500 ms, so a second tap in that window, such as a double
        // shutter press, is ignored.
        if (isClickLocked) {
            return;
        }
        isClickLocked = true;
        unlockClickAfterDelay(v);
        SharedPreferencesManager mSharedPreferencesManager = SharedPreferencesManager.getInstance();
        switch (v.getId()) {
            // A tap on the preview cover triggers a focus request while the camera is open.
            case R.id.layoutForCoverIV: {
                try {
                    if (camera != null) {
                        tryAutoFocus();
                        Print.i("CameraActivity", "", "自动对焦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            case R.id.back_iv:
                MCEventManager.inst.EventLog(EventTypes.Camera_Btn_Back, fromType.name(), isCameraPermissionGranted());
                onBackPressed();
                break;
            case R.id.cam_help:
                MCEventManager.inst.EventLog(EventTypes.Camera_Btn_Guiding, fromType.name(), isCameraPermissionGranted());
                NewbieGuideUtil.showNewGuide(context, true);
                HashMap<String, String> eventNo = new HashMap<String, String>();
                eventNo.put("camera_help", "click");
                Util.logEvent(CameraActivity.this, "event_camera", "camera_help", eventNo);
                break;
            case R.id.take_picture:
                pictureSource = "camera";  //拍照方式
                // The shutter stops the render thread, then gives up if the permission layout is
                // showing. Otherwise it flashes the white cover at brightness 255, drops back to
                // 200 after 100 ms and takes the picture.
                quitRenderLooper();
                if (!isCameraAvailable()) return;
                whiteCover.setVisibility(View.VISIBLE);
                setFullBrightness();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        whiteCover.setVisibility(View.GONE);
                        setDimBrightness();
                    }
                }, 100);
                takePicture();
                break;
            case R.id.switch_camera_iv:

                MCEventManager.inst.EventLog(EventTypes.Camera_Btn_Switch, fromType.name(), isCameraPermissionGranted());

                MobclickAgent.onEvent(context, "qiehuanshexiangtou");

                // With a single camera the switch button is hidden and nothing changes.
                if (cameraCount <= 1) {
                    switchCameraView.setVisibility(View.INVISIBLE);
                    return;
                }
                // Cycles facings. Back or other goes to front when a front camera exists. Front,
                // or other without a front camera, goes to back when one exists. Otherwise the
                // "other" facing is used. A front+back device alternates front, back, front.
                if (hasFrontCamera && (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK || cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT + 1)) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else if (hasBackCamera && (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT || cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT + 1)) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                }else{
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT + 1;
                }
                try {
                    // Reopens the camera for the new facing. Outside calibration, startPreview
                    // loads that facing's saved config.
                    releaseCamera();
                    startPreview(isCameraCheck);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.localtion_picture:
                pictureSource = "album";
                MCEventManager.inst.EventLog(EventTypes.Camera_Btn_Album, fromType.name(), isCameraPermissionGranted());
                MobclickAgent.onEvent(context, "local_picture");
                // The inverted check means storage is granted, so the album opens. Otherwise the
                // permission flow runs.
                if (!PermissionHelper.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //权限为已授权，存储功能可用
                    startActivity(new Intent(getApplicationContext(), AlbumListActivity.class));
                } else {
                    requestCameraPermission();
                }
                return;
            case R.id.iv_camera_check:
                MCEventManager.inst.EventLog(EventTypes.Camera_Btn_Check, fromType.name(), isCameraPermissionGranted());
                // The event name depends on the stored entry type, 0 or any other value.
                if (mSharedPreferencesManager.getInt("current_entry_type") == 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("moman_camera_check", "click");
                    Util.logEvent(this, "event_camera", "moman_camera_check", map);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("emotion_camera_check", "click");
                    Util.logEvent(this, "event_camera", "emotion_camera_check", map);
                }
                // Enters calibration until its dialog is dismissed or cancelled.
                isCameraCheck = true;
                showCameraCheckTips();
                return;
            case R.id.camera_open_permission:
                requestCameraPermission();
                return;
            default:
                break;
        }
    }

    /**
     * Focus is requested but not waited for. The picture is taken right away, and pictureCallback
     * handles the result.
     */
    private void takePicture() {
        if (!isCameraAvailable()) {
            setDimBrightness();
            whiteCover.setVisibility(View.GONE);
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.Camera_Btn_Shot, fromType.name(), isCameraPermissionGranted());
        MobclickAgent.onEvent(context, "take_picture");
        Print.i("CameraActivity", "", "拍照啦");
        if (camera == null)
            camera = openCamera();
        if (camera != null) {
            if (!isAutoFocused) {
                try {
                    tryAutoFocus();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            try {
                Print.d("sqc", "CameraActivity  takePic: before take");
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In the set-head flow, the other controls are hidden so only calibration remains. Any
     * previous dialog is dismissed before a new one is shown.
     */
    public void showCameraCheckTips() {
        if (isFromSetHead) {
            albumButton.setVisibility(View.INVISIBLE);
            takePictureButton.setVisibility(View.INVISIBLE);
            helpView.setVisibility(View.INVISIBLE);
            switchCameraView.setVisibility(View.INVISIBLE);
        }

        if (!isCameraAvailable())
            return;
        if (checkTips != null) checkTips.dismissDialog();
        checkTips = new CameraCheckTips(CameraActivity.this);
        checkTips.setClickListener(new CameraCheckTips.CustomDialogModuleTipsClickListener() {
            @Override
            public void onDismiss2() {
                // Dismissal ends calibration and drops the dialog reference.
                isCameraCheck = false;
                checkTips = null;
                MCEventManager.inst.EventLog(EventTypes.CameraCheck_Page_Hide);
            }

            @Override
            public void onCancel2() {
                MCEventManager.inst.EventLog(EventTypes.CameraCheck_Btn_Close);
                // Cancelling from the set-head flow leaves the activity. Otherwise it only ends
                // calibration.
                if (isFromSetHead)
                    CameraActivity.this.finish();
                else
                    isCameraCheck = false;
            }

            @Override
            public void onLeftButtonClicked() {
                if (isClickLocked) {
                    return;
                }
                isClickLocked = true;
                MCEventManager.inst.EventLog(EventTypes.CameraCheck_Btn_Right);
                unlockClickAfterDelay(takePictureButton);
                try {
                    HashMap<String, String> eventNo = new HashMap<String, String>();
                    eventNo.put("camera_check_yes", "click");
                    eventNo.put("event_camera_value",
                            cameraFacing + " " + cameraConfig.getCameraRotation());
                    Util.logEvent(CameraActivity.this,
                            "event_camera", "camera_check_yes", eventNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cameraConfig.setSetCameraConfig(true);
                if (camera == null)
                    camera = openCamera();
                if (camera != null) {
                    if (!isAutoFocused) {
                        try {
                            tryAutoFocus();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    try {
                        // Set before takePicture so the callback takes the calibration branch.
                        isCheckingPhoto = true;
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRightButtonClicked() {
                if (isClickLocked) {
                    return;
                }
                isClickLocked = true;
                MCEventManager.inst.EventLog(EventTypes.CameraCheck_Btn_Wrong);
                unlockClickAfterDelay(takePictureButton);
                try {
                    cameraConfig.setCameraRotation(cameraConfig.getCameraRotation() + 90);
                    if (cameraConfig.getCameraRotation() == 360)
                        cameraConfig.setCameraRotation(0);
                    cameraConfig.setSetCameraConfig(true);
                    try {
                        HashMap<String, String> eventNo = new HashMap<String, String>();
                        eventNo.put("camera_check_no", "click");
                        eventNo.put("event_camera_value",
                                cameraFacing + " " + cameraConfig.getCameraRotation());
                        Util.logEvent(CameraActivity.this,
                                "event_camera", "camera_check_no", eventNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    releaseCamera();
                    startPreview(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).showDialog();
        MCEventManager.inst.EventLog(EventTypes.CameraCheck_Page_Show);
    }

    @Override
    public void onBackPressed() {
        // A comic session with no heads just closes. Otherwise comic and emoticon sessions return
        // through EntryActivity, which finishes this screen before entering.
        DressingDataManager.dressingType = null;
        if (isComic) {
            if (HeadManager.getInstance().getHeadInfos().size() == 0)
                finish();
            else {
                EntryActivity.enterWithResources(context, true, true, new OnEnterFunctionListener() {
                    @Override
                    public void beforeEnter() {
                        finish();
                    }
                });
            }
        } else if (isEmoticon) {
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

    @Override
    public void finish() {
        isComic = false;
        isEmoticon = false;
        super.finish();
    }

    /**
     * When true, shows the permission prompt, hides the tap-to-focus cover and shows the disabled
     * shutter image. isCameraAvailable depends on this layout's visibility.
     */
    public void setPermissionViewVisible(boolean visible) {
        if (visible) {
            permissionLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            takePictureButton.setImageResource(R.drawable.userguide_photograph_disable);
        } else {
            permissionLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            takePictureButton.setImageResource(R.drawable.take_picture_btn_selector);
        }
    }

    /**
     * Posts the unlock to the given view, so it runs only while that view's handler delivers it.
     */
    private void unlockClickAfterDelay(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickLocked = false;
            }
        }, 500);
    }

    /**
     * Saves the current brightness, switches off auto brightness if it was on and remembers that,
     * then sets brightness to 200.
     */
    private void initBrightness() {
        try {
            savedBrightness = BrightnessControl.getScreenBrightness(this);
            if (BrightnessControl.isAutoBrightness(this)) {
                brightnessAdjusted = true;
                BrightnessControl.disableAutoBrightness(this);
            }
            setDimBrightness();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFullBrightness() {
        // 255 is the full brightness, used only during the shutter flash.
        BrightnessControl.setScreenBrightness(this, 255);
    }

    private void setDimBrightness() {
        BrightnessControl.setScreenBrightness(this, 200);
    }

    /**
     * A saved brightness of 0 counts as none saved and is not restored. Auto brightness is
     * switched back on only if initBrightness switched it off.
     */
    private void restoreBrightness() {
        try {
            if (savedBrightness != 0)
                BrightnessControl.setScreenBrightness(this, savedBrightness);
            if (brightnessAdjusted) {
                BrightnessControl.enableAutoBrightness(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides availability only from the permission layout's visibility, not from the camera
     * state.
     */
    private boolean isCameraAvailable() {
        if (permissionLayout.getVisibility() == View.VISIBLE) {
            Print.i("CameraActivity", "CameraActivity", "isCameraPermissionAvaiable");
            return false;
        } else
            return true;
    }

    public boolean isCameraPermissionGranted() {
        // Negates hasPermission because that helper returns true while the permission is missing.
        boolean isGranted = !PermissionHelper.getInstance().hasPermission(this, Manifest.permission.CAMERA);
        Print.i("CameraActivity", "CameraActivity", "isGranted  " + isGranted);
        return isGranted;
    }

    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both outcomes of request 10003 are ignored. For any other request, a grant rebuilds the
        // views and then requests storage, and a denial requests storage too.
        if (requestCode == 10003) {
            PermissionHelper.getInstance().handleRequestResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                }

                @Override
                public void onGranted() {
                }
            });
        } else {
            PermissionHelper.getInstance().handleRequestResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                    PermissionHelper.getInstance().requestStoragePermission(CameraActivity.this);
                }

                @Override
                public void onGranted() {
                    initViews();
                    PermissionHelper.getInstance().requestStoragePermission(CameraActivity.this);
                }
            });
        }
    }

    /**
     * On Android 6 and later, a missing camera permission or, failing that, missing storage
     * permission is requested again when a rationale applies, and the settings dialog is shown
     * otherwise. Older versions go straight to the dialog.
     */
    private void requestCameraPermission() {
        if (PermissionHelper.getInstance().needsRuntimePermission()) {
            if (PermissionHelper.getInstance().hasPermission(CameraActivity.this, Manifest.permission.CAMERA)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this, Manifest.permission.CAMERA)) {
                    PermissionHelper.getInstance().requestCameraPermission(this);
                } else {
                    showPermissionDialog();
                }
            } else if (PermissionHelper.getInstance().hasPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.getInstance().requestStoragePermission(this);
                } else {
                    showPermissionDialog();
                }
            }
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Confirming opens the app's system settings. Cancelling does nothing.
     */
    private void showPermissionDialog() {
        MaterialDialogUtils.showMessageDialog(CameraActivity.this,
                getResources().getString(R.string.permissions_camera_prompt),
                getResources().getString(R.string.permissions_camera_prompt_cancel),
                getResources().getString(R.string.permissions_camera_prompt_button),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {

                    }
                }
        );
    }

    private void openAppSettings() {
        Util.openAppSettings(this);
    }

    /**
     * Pairs each face-check result code with its prompt string. GOOD_STATUS is 0 and the problems
     * run from -1 to -8.
     */
    public static enum FacePreStatus {
        GOOD_STATUS(0, R.string.takephoto_good),
        ERROR_PARAM(-1, R.string.takephoto_nofacedetected),
        FACE_SMALL(-2, R.string.takephoto_comecloser),
        FACE_SLANT(-3, R.string.takephoto_headup),
        SIDE_FACE(-4, R.string.takephoto_facecamera),
        HAIR_SHELTER(-5, R.string.takephoto_faceblocked),
        NOCLEAR_FACE(-6, R.string.takephoto_lightingnotuniform),
        TOO_LIGHT(-7, R.string.takephoto_lightingtoobright),
        TOO_WEAK(-8, R.string.takephoto_lightingbad);

        private int code, stringRes;
        FacePreStatus(int code, int stringRes) {
            this.code = code;
            this.stringRes = stringRes;
        }
    }

    /**
     * The constant names are the labels sent with activity and button events.
     */
    private enum CameraFromType {
        Comic, Emoticon, SetHead, CameraCheck, Default;
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    private enum AutoCaptureTypes {
        Ready, HoldOn, Finishing;
    }


}
