/*
 * Runs a camera screen for capturing a custom background: a live preview on a SurfaceView, with a
 * draggable character overlay drawn by CharacterViewWithBounds on top. The activity reads and
 * writes background state held on CreateActivity.instance: the custom bitmap, bgMatrix,
 * bgMatrixDelta and the dirty and rescale flags. Lifecycle and surface callbacks open and release
 * one shared Camera field. startCameraPreview opens the camera, sets its orientation and sizes,
 * then starts the preview. A shutter tap saves the overlay matrix, takes a JPEG, rotates and
 * mirrors it, stretches it to comic proportions, stores it as bgBitmap and opens
 * ChangeBgConfirmActivity.
 */
package com.raltanor.headportrait.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.CharacterViewWithBounds;
import com.raltanor.headportrait.camera.UserSetCameraConfigInfo;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChangeBgCameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference to the latest created instance, set in onCreate and never cleared here.
     */
    public static ChangeBgCameraActivity instance;

    private LinearLayout permissionLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout bottomLayout;
    private ImageView backView;
    private ImageView takePictureView;
    private TextView localPictureView;
    private TextView openPermissionView;
    private ImageView switchCameraView;
    private FrameLayout cameraContainer;
    private SurfaceView surfaceView;
    private FrameLayout coverLayout;
    /**
     * Static overlay holding the custom background and its matrix; it is rebuilt in each initViews
     * call and recycled in onDestroy.
     */
    public static CharacterViewWithBounds characterView;

    private SurfaceHolder surfaceHolder;

    /**
     * Stays -1 until initViews runs, then 0 for the back camera or 1 for the front camera,
     * following the code's own comments; resolveCameraId maps it to a camera id.
     */
    private int cameraFacingIndex = -1;
    private UserSetCameraConfigInfo cameraConfig = null;
    /**
     * Filled by detectCameras; 0 until that runs, which makes resolveCameraId leave
     * currentCameraId unchanged.
     */
    private int cameraCount = 0;

    /**
     * Set only by autoFocusCallback on a successful focus, and never reset, so takePhoto stops
     * requesting focus after the first success.
     */
    private boolean autoFocusDone = false;
    private boolean hasFrontCamera = false;
    private boolean hasBackCamera = false;
    /**
     * The single open camera; every path that opens it first checks for null, and releaseCamera
     * sets it back to null so the next start reopens it.
     */
    private Camera camera;
    private Camera.Parameters cameraParameters;
    private int currentCameraId = 0;

    /**
     * Ties the camera to the preview surface: creation starts the preview and destruction releases
     * the camera; size changes are ignored.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startCameraPreview(false);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    };
    /**
     * Touching the character overlay requests autofocus; exceptions are printed so that a touch
     * cannot crash the screen.
     */
    private CharacterViewWithBounds.CharacterViewOnTouch characterViewTouchListener = new CharacterViewWithBounds.CharacterViewOnTouch() {
        @Override
        public void onTouchDown() {
            try {
                ChangeBgCameraActivity.this.triggerAutoFocus();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanceData) {
        super.onCreate(saveInstanceData);
        setContentView(R.layout.activity_change_bg_camera);
        // Published before initViews runs, so other code can reach this screen through instance
        // during setup.
        instance = this;
        this.cameraConfig = new UserSetCameraConfigInfo();
        try {
            // Permission requests are asynchronous, so initViews and readDeviceInfo still run
            // straight away; any exception from the three calls is printed and the rest of the
            // steps are skipped.
            this.requestPermissionsIfNeeded();
            this.initViews();
            this.readDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isCameraGranted() {
        boolean isGranted = !PermissionHelper.getInstance().hasPermission(this, "android.permission.CAMERA");
        Print.i("ChangeBgCameraActivity", "ChangeBgCameraActivity", "isGranted  " + isGranted);
        return isGranted;
    }

    /**
     * 先请求相机权限，再请求存储权限
     */
    private void requestPermissionsIfNeeded(){
        //是否需要运行时权限
        if (PermissionHelper.getInstance().needsRuntimePermission()) {
            //第一个 相机
            if (!isCameraGranted()) {
                // Returns right after the camera request, so the storage check is left to the
                // result callback, which asks for storage in both the granted and the denied case.
                PermissionHelper.getInstance().requestCameraPermission(this);
                return;
            }
            //第二个 storage
            if (PermissionHelper.getInstance().hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                boolean isShowTip = PermissionHelper.shouldShowTip(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (isShowTip) {
                    PermissionHelper.getInstance().requestStoragePermission(this);
                    return;
                }
                finish();
            }
        }
    }

    @Override
    @NotProguard
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 10003 a denial closes the screen and a grant does nothing more; every
        // other code goes to the branch below.
        if (requestCode == 10003) {
            PermissionHelper.getInstance().handleRequestResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                    finish();
                }
            });
        } else {
            PermissionHelper.getInstance().handleRequestResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {

                @Override
                public void onGranted() {
                    //需要初始化一次
                    if (surfaceView == null) {
                        // If initViews has not run yet, it runs now; if the views exist but no
                        // camera is open, the preview is restarted so the fresh grant takes
                        // effect.
                        initViews();
                    } else if (camera == null) {
                        startCameraPreview(false);
                    }
                    //拿完权限 需要在检查一次
                    PermissionHelper.getInstance().requestStoragePermission(ChangeBgCameraActivity.this);
                }

                @Override
                public void onDenied() {
                    PermissionHelper.getInstance().requestStoragePermission(ChangeBgCameraActivity.this);
                }
            });
        }
    }

    private void initViews() {
        // Defaults to the back camera (0) only on the first call, so a facing chosen with the
        // switch button survives a later initViews.
        if (this.cameraFacingIndex == -1) {
            this.cameraFacingIndex = 0; // 默认为后置
        }
        this.permissionLayout = (LinearLayout) findViewById(R.id.layoutForPermission);
        this.titleLayout = (RelativeLayout) findViewById(R.id.camera_title_layout);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.camera_bottom_layout);
        this.backView = (ImageView) findViewById(R.id.change_bg_back_iv);
        this.backView.setOnClickListener(this);
        this.takePictureView = (ImageView) findViewById(R.id.change_bg_take_picture);
        this.takePictureView.setOnClickListener(this);
        this.localPictureView = (TextView) findViewById(R.id.change_bg_camera_local_picture);
        this.localPictureView.setOnClickListener(this);
        this.openPermissionView = (TextView) findViewById(R.id.change_bg_open_permission);
        this.openPermissionView.setOnClickListener(this);
        this.switchCameraView = (ImageView) findViewById(R.id.change_bg_switch_camera_iv);
        this.switchCameraView.setOnClickListener(this);

        this.cameraContainer = (FrameLayout) findViewById(R.id.framelayout_camera);
        // A fresh SurfaceView is made on each call, and it is added to the container only in the
        // custom-bitmap branch below.
        this.surfaceView = new SurfaceView(this);
        this.coverLayout = (FrameLayout) findViewById(R.id.change_bg_layoutForCoverIV);
        this.coverLayout.setOnClickListener(this);

        // 处理取景框位置及人物位置
        characterView = new CharacterViewWithBounds(this);
        // Sizing and matrix setup run only when CreateActivity holds a live custom background
        // bitmap.
        if (CreateActivity.instance.customBgBitmap != null && !CreateActivity.instance.customBgBitmap.isRecycled()) {
            // Usable height is the screen height less the status bar and a fixed 105dip of bars;
            // the comic width for that height then sizes the cover, the surface and its container
            // alike.
            int tempHeight = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(this) - getResources().getDimensionPixelOffset(R.dimen.dimen_105_dip);
            int tempComicParamsW = ScreenConstants.getComicParamsW(tempHeight);
            int tempLayoutParamsW = ScreenConstants.getLayoutParamsW(tempHeight);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tempComicParamsW, tempHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            coverLayout.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams tempLayoutParams = new FrameLayout.LayoutParams(tempComicParamsW, tempHeight, Gravity.CENTER);
            cameraContainer.addView(this.surfaceView, tempLayoutParams);
            RelativeLayout.LayoutParams tempSurfaceViewLayoutParam = new RelativeLayout.LayoutParams(tempComicParamsW, tempHeight);
            tempSurfaceViewLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cameraContainer.setLayoutParams(tempSurfaceViewLayoutParam);

            int offsetRight = getResources().getDimensionPixelOffset(R.dimen.dimen_28_dip);
            int offsetBottom = bottomLayout.getHeight();
            characterView.setOffset(offsetRight, 0);

            int screenWidth = ScreenConstants.getScreenWidth();
            int screenComicParamsH = ScreenConstants.getComicParamsH(screenWidth);
            // Ratios from the full-screen comic frame to this smaller frame; for example, a
            // 1080-wide screen with a 900-wide frame gives widthScale 900/1080 ≈ 0.833.
            float widthScale = tempComicParamsW * 1.0f / screenWidth * 1.0f;
            float heightScale = tempHeight * 1.0f / screenComicParamsH * 1.0f;
            // A dirty matrix, saved by a shutter or album tap, keeps its placement and has the
            // scale appended; a clean one is reset first. needsRescale ensures the scale is
            // applied only once.
            if (CreateActivity.instance.isBgMatrixDirty) {
                if (!CreateActivity.instance.needsRescale) {
                    CreateActivity.instance.bgMatrixDelta.postScale(widthScale, heightScale); // 缩放
                    CreateActivity.instance.bgMatrix.postConcat(CreateActivity.instance.bgMatrixDelta);
                    CreateActivity.instance.needsRescale = true;
                }
                characterView.setBitmapWithListener(CreateActivity.instance.customBgBitmap, CreateActivity.instance.bgMatrix, false, characterViewTouchListener);
            } else {
                // bgMatrix is reset, but bgMatrixDelta is not, so each postScale here multiplies
                // into whatever bgMatrixDelta already holds.
                if (!CreateActivity.instance.needsRescale) {
                    CreateActivity.instance.bgMatrix.reset();
                    CreateActivity.instance.bgMatrixDelta.postScale(widthScale, heightScale); // 缩放
                    CreateActivity.instance.bgMatrix.postConcat(CreateActivity.instance.bgMatrixDelta);
                    CreateActivity.instance.needsRescale = true;
                }
                characterView.setBitmapWithListener(CreateActivity.instance.customBgBitmap, CreateActivity.instance.bgMatrix, true, characterViewTouchListener);
            }
        }
        coverLayout.addView(characterView);
        // The callback must be registered on this holder; surfaceCreated is what first starts the
        // preview.
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(surfaceCallback);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 开启相机预览
     */
    private void startCameraPreview(boolean userSetCameraConfig) {
        // When the caller passes false, the saved config for the current facing is loaded, and
        // whether that config is set decides if saved rotations override the computed ones.
        if (userSetCameraConfig == false) {
            UserSetCameraConfigInfo.loadFromPreferences(this.cameraConfig, this.cameraFacingIndex);
            userSetCameraConfig = this.cameraConfig.isSetCameraConfig();
        }

        // An already open camera is reused, for example after a surface is recreated while the
        // camera is still held.
        if (this.camera == null) {
            this.camera = this.openCameraDevice();
        }
        try {
            if (camera != null) {
                // The surface is attached before startPreview; if no camera could be opened the
                // method returns without starting a preview.
                this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                this.cameraParameters = camera.getParameters();
            } else {
                return;
            }

            Print.v("ChangeBgCameraActivity", "", "this.getResources().getConfiguration().orientation" + getResources().getConfiguration().orientation);
            // 设置相机方向
            try {
                // A failed orientation step is printed and does not stop the sizes from being set
                // or the preview from starting.
                this.configureCameraOrientation(userSetCameraConfig);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Sizes are chosen into cameraParameters first and then applied to the camera in a
            // single setParameters call.
            if (this.cameraParameters != null) {
                // 设置相机参数
                this.configureCameraParameters();
                // 应用相机参数
                this.camera.setParameters(this.cameraParameters);
            }

            // 开始预览
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotation last passed to the camera; the picture callback reuses it to rotate the captured
     * image.
     */
    private int displayRotation;

    /**
     * 设置相机方向
     */
    private void configureCameraOrientation(boolean userSetCameraConfig) {
        // Turns the display rotation into degrees and combines it with the sensor orientation of
        // the current camera id to get the preview rotation.
        int degree = 0;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Print.e("ChangeBgCameraActivity", "", "CameraActivity...rotation..qian." + rotation);
        Print.e("ChangeBgCameraActivity", "", "CameraActivity...rotation..." + rotation);
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the sum is negated, which undoes the mirrored preview; for
            // example, sensor 270 with display 0 gives 270 and then (360 - 270) % 360 = 90.
            displayRotation = (info.orientation + degree) % 360;
            displayRotation = (360 - displayRotation) % 360;
            Print.v("ChangeBgCameraActivity", " start" + "前置" + info.orientation, "degree:" + degree);
        } else { // back-facing
            Print.v("ChangeBgCameraActivity", "start" + "后置" + info.orientation, "degree:" + degree);
            // Back camera example: sensor 90 at display rotation 90 gives (90 - 90 + 360) % 360 =
            // 0; adding 360 keeps the value non-negative before the modulo.
            displayRotation = (info.orientation - degree + 360) % 360;
        }
        // With a user config set, a stored rotation other than -1 wins; -1 means none is stored,
        // and the computed value is then written into the config.
        if (userSetCameraConfig) {
            if (this.cameraConfig.getCameraRotation() != -1) {
                displayRotation = this.cameraConfig.getCameraRotation();
            } else {
                this.cameraConfig.setCameraRotation(displayRotation);
            }
        }
        // Applied through reflection, so a missing method or a failed call only prints and leaves
        // the preview rotation as it was.
        this.setDisplayOrientation(camera, displayRotation);
    }

    /**
     * 获取摄像头Id
     */
    private int getCameraId() {
        return resolveCameraId(false);
    }

    /**
     * 根据摄像头数量确定当前摄像头Id
     */
    private int resolveCameraId(boolean useDefault) {
        // The id is derived from cameraCount and cameraFacingIndex and kept in currentCameraId, so
        // with no cameras the last id is returned again.
        switch (this.cameraCount) {
            case 0: // 没有摄像头
                break;
            case 1: // 一个摄像头
                this.currentCameraId = 0;
                break;
            // With two cameras the facing index is used as the id, so 0 opens id 0 and 1 opens id
            // 1; any other index keeps the previous id.
            case 2: // 前后2个摄像头
                if (this.cameraFacingIndex == 1) {
                    this.currentCameraId = 1;
                } else if (this.cameraFacingIndex == 0) {
                    this.currentCameraId = 0;
                }
                break;
            // With more than two cameras id 0 is always chosen, whatever facing was requested.
            default: // 其他情况，打开后置相机
                this.currentCameraId = 0;
                break;
        }
        Print.i("ChangeBgCameraActivity", "", "currentCameraId:" + currentCameraId);
        return this.currentCameraId;
    }

    /**
     * 打开相机
     */
    private Camera openCameraDevice() {
        Camera camera = null;
        // The permission hint is hidden before each open attempt and comes back only if this
        // attempt fails.
        setPermissionViewVisible(false);
        try {
            camera = Camera.open(this.getCameraId());
        } catch (Exception e1) {
            // On failure the cameras are counted again, and the hint is shown only when at least
            // one camera exists, so a device without cameras gets no hint.
            this.detectCameras();
            if (cameraCount > 0) {
                setPermissionViewVisible(true);
            }
            e1.printStackTrace();
        }
        return camera;
    }

    /**
     * Besides toggling the hint, swaps the shutter icon to a disabled image while the hint is
     * visible.
     */
    public void setPermissionViewVisible(boolean visible) {
        if (visible) {
            this.permissionLayout.setVisibility(View.VISIBLE);
            this.takePictureView.setImageResource(R.drawable.userguide_photograph_disable);
        } else {
            this.permissionLayout.setVisibility(View.GONE);
            this.takePictureView.setImageResource(R.drawable.take_picture_btn_selector);
        }
    }

    /**
     * The shutter handler reads this to refuse a capture while the hint is on screen.
     */
    private boolean isPermissionViewHidden() {
        return this.permissionLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_bg_back_iv:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Caputre_Btn_Back);
                this.recycleCaptureBitmap();
                this.finish();
                break;
            case R.id.change_bg_switch_camera_iv:
                // With at most one camera the button is hidden and nothing else happens.
                if (this.cameraCount <= 1) {
                    this.switchCameraView.setVisibility(View.INVISIBLE);
                    return;
                }
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Caputre_Btn_Switch);
                // Toggles between facing 0 and 1, but only to a facing that detectCameras found;
                // otherwise the click is ignored.
                if (this.hasFrontCamera && this.cameraFacingIndex == 0) {
                    this.cameraFacingIndex = 1; // 前置
                } else if (this.hasBackCamera && this.cameraFacingIndex == 1) {
                    this.cameraFacingIndex = 0;// 后置
                } else {
                    return;
                }
                try {
                    // The current camera is released before the other is opened, because
                    // startCameraPreview reuses any camera that is still held.
                    releaseCamera();
                    startCameraPreview(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.change_bg_take_picture: // 拍照
                // canTakePicture blocks repeated taps until the picture callback or a failure path
                // sets it back to true.
                if (!canTakePicture) {
                    return;
                }
                if (!this.isPermissionViewHidden()) {
                    return;
                }
                if (CreateActivity.instance == null) {
                    return;
                }
                canTakePicture = false;
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Caputre_Btn_Capture);
                // The overlay's current matrix is copied into bgMatrix and flagged dirty, so the
                // next initViews keeps this placement.
                CreateActivity.instance.bgMatrix.set(characterView.getCharacterMatrix());
                CreateActivity.instance.isBgMatrixDirty = true;
                // 开始拍照
                this.takePhoto();
                break;
            case R.id.change_bg_camera_local_picture: // 打开相册
                if (CreateActivity.instance == null) {
                    return;
                }
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Caputre_Btn_Album);
                // Saves the overlay placement the same way as the shutter before the album opens.
                CreateActivity.instance.bgMatrix.set(characterView.getCharacterMatrix());
                CreateActivity.instance.isBgMatrixDirty = true;
                // 打开相册
                Intent intent = new Intent(this, AlbumListActivity.class);
                // The extra is passed to AlbumListActivity with the same string as key and value.
                intent.putExtra("from_sign", "from_sign");
                this.startActivity(intent);
                break;
            case R.id.change_bg_layoutForCoverIV:
                // 点击 自动对焦
                try {
                    // Taps on the cover only focus when a camera is already open; they do not try
                    // to open one.
                    if (camera != null) {
                        triggerAutoFocus();
                        Print.i("ChangeBgCameraActivity", "", "自动对焦");
                    } else {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.change_bg_open_permission:
                this.openPermissionSettings();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        this.recycleCaptureBitmap();
        super.onBackPressed();
    }

    /**
     * Recycles customBgBitmap only while no usable bgBitmap exists; once a captured background is
     * set, the custom bitmap is left alone.
     */
    private void recycleCaptureBitmap() {
        if (CreateActivity.instance == null) {
            return;
        }
        if (CreateActivity.instance.bgBitmap == null || CreateActivity.instance.bgBitmap.isRecycled()) {
            if (CreateActivity.instance.customBgBitmap != null && !CreateActivity.instance.customBgBitmap.isRecycled()) {
                CreateActivity.instance.customBgBitmap.recycle();
                CreateActivity.instance.customBgBitmap = null;
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Opens the camera on demand; if that fails, the else branch re-enables the shutter.
        if (this.camera == null) {
            this.camera = this.openCameraDevice();
        }
        if (this.camera != null) {
            // Starts autofocus until one focus succeeds; takePicture follows right after in the
            // same call.
            if (!this.autoFocusDone) {
                try {
                    this.triggerAutoFocus();
                } catch (Exception e) {
                    canTakePicture = true;
                    e.printStackTrace();
                }
            }
            try {
                // Only the JPEG callback is passed, so data arrives as compressed JPEG bytes in
                // pictureCallback.
                this.camera.takePicture(null, null, pictureCallback);
            } catch (Exception ex) {
                canTakePicture = true;
                ex.printStackTrace();
            }
        } else {
            canTakePicture = true;
        }
    }

    /**
     * 图片回调
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Returns early, re-enabling the shutter, when the camera was released meanwhile or no
            // image bytes came back.
            if (ChangeBgCameraActivity.this.camera == null || data == null) {
                canTakePicture = true;
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A first pass reads only the dimensions; outWidth and outHeight are the full-size
            // values and are later used as rotation pivots.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 不指定也可以
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            options.inJustDecodeBounds = false;
            // The bounds read above and the value 2000 are passed to BitmapUtils to pick the
            // subsampling factor for the real decode.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 2000);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            rotationMatrix = new Matrix();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraId = ChangeBgCameraActivity.this.getCameraId();
            Camera.getCameraInfo(cameraId, cameraInfo);
            // A saved user config supplies the image rotation; otherwise the rotation comes from
            // displayRotation and the camera facing.
            if (cameraConfig != null && cameraConfig.isSetCameraConfig()) {
                rotationMatrix.postRotate(cameraConfig.getImgRotation(), outWidth / 2, outHeight / 2);
            } else {
                // 部分机型前置摄像头需要特殊处理旋转角度
                if (cameraInfo.facing == 1) {// 前置
                    // Front camera: Meizu boards mx3 and m1note and all non-Meizu brands rotate by
                    // -displayRotation, while other Meizu boards rotate by +displayRotation.
                    if (deviceBrand.equalsIgnoreCase("Meizu")) {
                        if (deviceBoard.equalsIgnoreCase("mx3") || deviceBoard.equalsIgnoreCase("m1note")) {
                            rotationMatrix.postRotate(-displayRotation, outWidth / 2, outHeight / 2);
                        } else {
                            rotationMatrix.postRotate(displayRotation, outWidth / 2, outHeight / 2);
                        }
                    } else if (deviceBrand.equalsIgnoreCase("Xiaomi")) {
                        rotationMatrix.postRotate(-displayRotation, outWidth / 2, outHeight / 2);
                    } else {
                        rotationMatrix.postRotate(-displayRotation, outWidth / 2, outHeight / 2);
                    }
                    // Mirrors the front-camera image horizontally about the bitmap's centre line,
                    // so the saved picture is not flipped.
                    rotationMatrix.postScale(-1, 1, bitmap.getWidth() / 2, 0f);
                    Print.v("ChangeBgCameraActivity", "前置", "h:");
                } else {
                    // Back camera: rotated by displayRotation about the origin.
                    rotationMatrix.postRotate(displayRotation);
                    Print.v("ChangeBgCameraActivity", "后置", "h:");
                }
            }
            Bitmap tempBitmap = null;
            try {
                // createBitmap with the matrix applies the rotation and mirroring with filtering;
                // the source is recycled only when a new bitmap was made. An OutOfMemoryError
                // leaves tempBitmap null.
                tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
                if (bitmap != tempBitmap) {
                    bitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // The previous captured background is recycled before the new one is stored.
            if (CreateActivity.instance.bgBitmap != null && !CreateActivity.instance.bgBitmap.isRecycled()) {
                CreateActivity.instance.bgBitmap.recycle();
                CreateActivity.instance.bgBitmap = null;
            }
            try {
                Matrix canvasMatrix = new Matrix();
                int comicParamsW = tempBitmap.getWidth();
                int comicParamsH = tempBitmap.getHeight();

                // Height is recomputed for the comic ratio at the rotated width, and the image is
                // stretched vertically only; for example, a 2000-high bitmap with a comic height
                // of 1800 gets a y scale of 0.9.
                int tempHeight = ScreenConstants.getComicParamsH(comicParamsW);
                Bitmap canvasBitmap = Bitmap.createBitmap(comicParamsW, tempHeight, Bitmap.Config.ARGB_8888);
                canvasMatrix.postScale(1.0f, tempHeight * 1.0f / comicParamsH * 1.0f); // 缩放

                Canvas canvas = new Canvas(canvasBitmap);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(tempBitmap, canvasMatrix, paint);

                // The rotated image is recycled once it has been drawn into the canvas bitmap.
                if (tempBitmap != canvasBitmap) {
                    tempBitmap.recycle();
                }
                // The processed result becomes CreateActivity's background, and the confirm screen
                // is opened to show it.
                CreateActivity.instance.bgBitmap = BitmapUtils.processBitmap(canvasBitmap);
                Intent intent = new Intent(ChangeBgCameraActivity.this, ChangeBgConfirmActivity.class);
                ChangeBgCameraActivity.this.startActivity(intent);
                // The shutter is enabled again both after success and on any exception in this
                // block.
                canTakePicture = true;
            } catch (Exception ex) {
                canTakePicture = true;
                ex.printStackTrace();
            }
        }
    };

    /**
     * Brand and board are read once in onCreate and later used by the picture callback to choose
     * the front-camera rotation.
     */
    private void readDeviceInfo() {
        this.deviceBrand = Build.BRAND;
        this.deviceBoard = Build.BOARD;
    }

    /**
     * Only a successful focus sets the flag; a failed focus leaves it false so the next capture
     * requests focus again.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                autoFocusDone = true;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Cameras are counted before opening, so resolveCameraId sees a correct cameraCount.
        this.refreshCameraState();
        if (this.camera == null) {
            this.startCameraPreview(false);
        }
        Print.d("ChangeBgCameraActivity", "ChangeBgCameraActivity", " onStart >>>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released whenever the screen stops, and onStart reopens it.
        this.releaseCamera();
        Print.d("ChangeBgCameraActivity", "ChangeBgCameraActivity", " onStop >>>");
    }

    private void refreshCameraState() {
        try {
            // Hides the switch button when there is at most one camera, and forces the back facing
            // when only a back camera exists.
            this.detectCameras();
            if (this.cameraCount <= 1) {
                switchCameraView.setVisibility(View.GONE);
            }
            if (!this.hasFrontCamera && this.hasBackCamera) {
                this.cameraFacingIndex = 0;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 检查摄像头信息
     */
    private void detectCameras() {
        try {
            // The front and back flags are only ever set to true here, never cleared, so they
            // accumulate over repeated calls.
            this.cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int cameraId = 0; cameraId < this.cameraCount; cameraId++) {
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    this.hasBackCamera = true;
                }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    this.hasFrontCamera = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setDisplayOrientation(int) through reflection; getMethod throws rather than returning
     * null, so the null check never fails and every error is printed.
     */
    protected void setDisplayOrientation(android.hardware.Camera camera, int angle) {
        try {
            Method downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
            if (downPolymorphic != null) {
                downPolymorphic.invoke(camera, new Object[]{Integer.valueOf(angle)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureCameraParameters() {
        if (camera != null) {
            try {
                int minWidth = 0;
                // Sets JPEG output, then picks preview and picture sizes with minWidth 0, so any
                // width passes and the choice rests on the aspect ratio alone.
                this.cameraParameters.setPictureFormat(ImageFormat.JPEG);
                Camera.Size size = findBestPreviewSize(this.cameraParameters.getSupportedPreviewSizes(), minWidth);
                this.cameraParameters.setPreviewSize(size.width, size.height);
                Print.i("ChangeBgCameraActivity", "previewSize", "" + size.width + ":" + size.height);

                Camera.Size pictureSize = findBestPictureSize(this.cameraParameters.getSupportedPictureSizes(), minWidth);
                this.cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
                Print.i("ChangeBgCameraActivity", "pictureSize", "" + pictureSize.width + ":" + pictureSize.height);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sorts the list in place from widest to narrowest and returns the first entry wider than
     * minWidth with a height/width ratio of exactly 0.75, such as 1440x1080.
     */
    public Camera.Size findBestPreviewSize(List<Camera.Size> sizes, int minWidth) {
        Collections.sort(sizes, new CameraSizeComparator());
        int i = 0;
        for (Camera.Size s : sizes) {
            if (s.width > minWidth && isAspectRatioMatch(s, 0.75f)) {
                break;
            }
            i++;
        }
        return sizes.get(i);
    }

    public Camera.Size findBestPictureSize(List<Camera.Size> sizes, int minWidth) {
        Collections.sort(sizes, new CameraSizeComparator());

        int i = 0;
        for (Camera.Size s : sizes) {
            if (s.width > minWidth && isAspectRatioMatch(s, 0.75f)) {
                break;
            }
            i++;
        }
        return sizes.get(i);
    }

    /**
     * Orders sizes by width alone, widest first; equal widths compare as 0, so their heights do
     * not affect the order.
     */
    public class CameraSizeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            // 看宽
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Uses exact float equality: 1080/1440 gives 0.75 and matches, while a nearly-4:3 size such as
     * 1088/1456 does not.
     */
    public boolean isAspectRatioMatch(Camera.Size s, float rate) {
        return (Math.abs((float) s.height / s.width - rate) == 0);
    }

    /**
     * 自动聚焦
     */
    private void triggerAutoFocus() {
        // Opens the camera and reads its parameters if needed, then calls autoFocus only when
        // FOCUS_MODE_AUTO is in the supported list.
        if (this.camera == null) {
            this.camera = this.openCameraDevice();
        }

        if (this.cameraParameters == null && this.camera != null) {
            this.cameraParameters = this.camera.getParameters();
        }

        if (this.cameraParameters != null) {
            List<String> supportedFocusMode = this.cameraParameters.getSupportedFocusModes(); // 检查是否支持自动聚焦
            if (supportedFocusMode != null && supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                this.camera.autoFocus(this.autoFocusCallback);
            }
        }
    }

    /**
     * Rebuilt on each picture to hold the rotation and mirroring for that capture.
     */
    private Matrix rotationMatrix = null;

    private String deviceBrand = "";
    private String deviceBoard = "";

    /**
     * Shutter gate; false from the tap until the capture finishes or fails.
     */
    private boolean canTakePicture = true;

    @Override
    protected void onDestroy() {
        // The camera is released first, then the surface's drawing cache is recycled if one
        // exists, and then the overlay's resources.
        this.releaseCamera();
        if (this.surfaceView != null) {
            this.surfaceView.setVisibility(View.GONE);
            if (this.surfaceView != null && this.surfaceView.getDrawingCache() != null && !this.surfaceView.getDrawingCache().isRecycled()) {
                this.surfaceView.getDrawingCache().recycle();
            }
        }
        characterView.recycle();
        super.onDestroy();
    }

    private void releaseCamera() {
        try {
            Print.v("ChangeBgCameraActivity", "releaseCamera", "------->");
            // Clears the preview callback, stops the preview and frees the camera; setting the
            // field to null lets later starts open it again. Exceptions are ignored.
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开权限设置界面
     */
    private void openPermissionSettings() {
        // Used by the hint's open-permission button to send the user to the app's system settings.
        Util.openAppSettings(this);
    }
}
