/*
 * Runs a camera screen that either captures a portrait with the legacy android.hardware.Camera API
 * or takes one from the gallery or a share intent, compresses it, and shows it for rotation and
 * confirmation. After confirmation it builds an avatar head from the detected face and opens the
 * dressing screen. Lifecycle drives the camera: onStart chooses a facing and starts preview,
 * surfaceCreated starts it again once the surface exists, and onStop and surfaceDestroyed release
 * it, so each path reopens the camera lazily while the camera field is null. Captured, picked and
 * shared images all pass through compressAndShowPhotos, whose output lands in loadPhoto. A
 * calibration flow driven by fromCheck and cameraConfig lets the user correct preview and picture
 * rotation per facing and saves them; head creation runs on a worker thread and rendering on
 * RenderThread, and loadCancelled lets the loading dialog stop that chain.
 */
package com.raltanor.headportrait.camera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.MaterialDialogThreeListener;
import com.raltanor.common.dialog.MaterialDialogUtils;
import com.raltanor.common.listener.OnEnterFunctionListener;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.facepp.FaceResult;
import com.raltanor.facepp.MFacePPUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.acreategifs.GifCreateUtil;
import com.raltanor.headportrait.camera.dialog.CameraRotationImgTips;
import com.raltanor.headportrait.camera.util.BrightnessControl;
import com.raltanor.headportrait.camera.util.NewHeadUtil;
import com.raltanor.headportrait.camera.util.ThreadPoolUtil;
import com.raltanor.headportrait.camera.util.UserSetCameraConfigInfo;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProviderContacts;
import com.raltanor.headportrait.crash.PermissionInterceptor;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.downmanager.ResourceLoader;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.FaceAttribute;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.HairMatcher;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import top.zibin.luban.Luban;

/**
 * Implements SurfaceHolder.Callback itself so surface events can start and release the camera, and
 * View.OnClickListener for the buttons wired in bindClickListeners. A single clickLocked flag,
 * cleared 500 ms after each accepted tap, is shared by onClick and by the callbacks of both
 * dialogs, so one quick double tap cannot fire two actions.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static boolean isActivityRunning;
    /**
     * Intent extra key read by loadCameraConfig during calibration; the int it carries is assigned
     * to currentFacing, not to cameraId.
     */
    public static String cameraIdExtra = "camera_cacing";
    /**
     * Static entry flag: when it equals 1, back pressed on the preview finishes at once instead of
     * asking for permissions and showing the gender popup.
     */
    public static int entryMode = 0;
    /** Set by the start screens (FirstActivity, SplashActivity) before they go on to the camera. */
    public static boolean fromFirstActivity;
    public static boolean fromSplash;
    private LinearLayout permissionLayout;
    private TextView startButton;
    private FrameLayout focusButton;
    ImageView backButton;
    ViewPager viewPager;
    LinearLayout dotsLayout;
    ImageView dotLeft, dotRight;
    List<View> pagerViews;
    /**
     * Holds the compression subscriptions. It is created in onCreate before handleIncomingIntent
     * can start a compression, and cleared in onDestroy so pending results are disposed with the
     * activity.
     */
    private CompositeDisposable disposables;
    /**
     * Display orientation in degrees from configureDisplayOrientation. The picture callback reuses
     * it to turn the captured JPEG upright, so it must have been computed for the same facing
     * before a capture.
     */
    private int rotation;
    ImageView photoView;
    /**
     * Bitmap shown in the result layout and later saved and passed to face detection by
     * createHeadFromPhoto; loadPhoto recycles the previous one before decoding a replacement.
     */
    private Bitmap photoBitmap;

    private FrameLayout loadingView;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Measured size of photoView, read inside loadPhoto's posted runnable after layout has run.
     */
    private int viewWidth, viewHeight;
    private Camera camera;
    private Camera.Parameters cameraParams;
    private RelativeLayout resultLayout;
    HeadInfoBean headInfo;
    private RelativeLayout previewLayout;
    private ImageView rotateLeftButton;
    /**
     * Path of the compressed photo. The rotate button decodes from this file again, so each
     * rotation starts from the unrotated image.
     */
    private String photoPath;
    private ImageView switchCameraButton;
    private ImageView albumButton = null;
    private ImageView confirmButton;
    /**
     * True while the result layout shows a photo; onBackPressed uses it to go back to a fresh
     * preview instead of leaving the screen.
     */
    private boolean hasPhoto = false;
    /**
     * Set only by autoFocusCallback on a successful focus and never cleared, so after the first
     * success later captures skip the autofocus request.
     */
    private boolean autoFocusDone = false;
    String brand = "";
    String board = "";
    Bitmap cachedBitmap = null;
    /**
     * True while the rotation calibration flow is active. It decides whether startPreview applies
     * the saved preview rotation and whether onStart reopens the check dialog; the dialog's
     * neutral and dismiss callbacks clear it.
     */
    private boolean fromCheck = false;

    private ImageView shutterButton;

    /**
     * Set just before the calibration test capture; when true the picture callback hands the bytes
     * to processPicture instead of saving them, and the rotation dialog's onDismiss clears it.
     */
    private boolean isPictureInProgress = false;
    /**
     * Per-facing preview and picture rotations plus the checked flag, loaded and saved through the
     * static UserSetCameraConfigInfo helpers.
     */
    private UserSetCameraConfigInfo cameraConfig = null;
    /**
     * Set by detectCameras from each camera's facing and only ever set to true, so a facing once
     * seen stays recorded for the life of the activity.
     */
    private boolean hasFrontCamera = false, hasBackCamera = false, hasExternalCamera = false;
    private int cameraId = 0;  //打开摄像头的ID,默认0
    public int currentFacing = -1;  //相机位置，前，后或者外部
    private TextView checkButton;
    /**
     * Zero until detectCameras runs; while zero, findCameraId returns cameraId unchanged.
     */
    private int cameraCount = 0;
    /**
     * originalBrightness and brightnessChanged carry the state saveBrightness replaces, so
     * restoreBrightness can put it back on stop.
     */
    private int originalBrightness = 0;
    private boolean brightnessChanged = false;

    /**
     * Four carousel pages where the first and last act as wrap copies: positions 1 and 2 are the
     * pages the two dots stand for, and when the pager comes to rest it jumps from 0 to 2 and from
     * 3 to 1, which gives an endless loop.
     */
    int[] carouselImages = {R.drawable.embedded_dressing_n_02, R.drawable.embedded_dressing_n_03, R.drawable.embedded_dressing_n_02, R.drawable.embedded_dressing_n_03};


    /**
     * Read from the "phone" extra. When present, the new head uses this value as its UID and is
     * stored as a contacts head (headBelong 2).
     */
    private String phoneNumber = null;
    Handler handler = new Handler();
    private final long carouselDelayMillis = 3000;
    /**
     * Moves one page forward with animation but does not repost itself; the next tick is scheduled
     * by postCarouselTimer once the pager is idle again, so a user drag, which removes the
     * callback, pauses the loop. With four pages, from 2 it goes to (2+1)%4 = 3, settles, jumps
     * silently to 1 and rearms the timer.
     */
    Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null)
                return;
            int currentIndex = viewPager.getCurrentItem();
            int nextIndex = (currentIndex + 1) % carouselImages.length;
            viewPager.setCurrentItem(nextIndex, true);
        }
    };

    /**
     * Size of the loaded photo; 480 by 640 only until the first loadPhoto runs.
     */
    private int bitmapWidth = 480;
    private int bitmapHeight = 640;
    /**
     * Bounds of the displayed bitmap in its own pixels, rebuilt after each layout pass in
     * loadPhoto.
     */
    private RectF previewRect = new RectF();

    /**
     * Records the path and shows the photo unrotated through loadPhoto, looking photoView up each
     * time.
     */
    private void setPhotoPath(String path) {
        this.photoPath = path;
        photoView = (ImageView) findViewById(R.id.photoView);
        loadPhoto(path, false);
    }


    /**
     * 获取摄像头Camera实例
     */
    private Camera openCamera() {
        // Before opening, the permission panel is shown whenever camera or either media-read
        // permission is missing, and hidden otherwise; the panel's visibility is what
        // isCameraAvailable checks.
        setPermissionViewVisible(!XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA"));
        Camera c = null;
        try {
            // Opens the camera found for currentFacing and returns null on failure.
            c = Camera.open(findCameraId());//得到camera
        } catch (Exception e) {
            // On failure the camera list is read again; if any camera exists the permission panel
            // is shown, and the method still returns null.
            detectCameras();
            if (cameraCount > 0) {
                setPermissionViewVisible(true);
            }
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 找到一个相机
     */
    private int findCameraId() {
        // Returns the index of the first camera whose facing equals currentFacing. With no cameras
        // counted, the stored cameraId is returned unchanged; with one camera, index 0 is used
        // whatever its facing; with several and no match, cameraId keeps its earlier value.
        // Example: back at index 0, front at index 1 and currentFacing front gives 1.
        if (cameraCount == 0) {  //如果没有相机直接返回
            return cameraId;
        } else if (cameraCount == 1) {  //如果只有一个相机
            cameraId = 0;
        } else {
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                //遍历摄像头
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == currentFacing) {
                    cameraId = camIdx;
                    break;
                }
            }
        }

        return cameraId;
    }


    /**
     * 选择合适的图片尺寸
     */
    private Camera.Size chooseBestPictureSize(List<Camera.Size> choices, int width, int height) {
        // Picks the size whose width is closest to w * h. The only caller passes the screen width
        // and 1, so the product is just the screen width. Example: screen width 1080 with 1280x720
        // (distance 200) and 1024x768 (distance 56) picks 1024x768. A null or empty list returns
        // null.
        Print.i("CameraActivity", "", "CameraActivity...getCurrentScreenSize..." + "");
        int w = width;
        int h = height;
        if (choices != null && choices.size() > 0) {
            int total = w * h;
            int size = choices.size();
            int[] choicesDait = new int[size];
            int[] h_Dait = new int[choices.size()];
            int t = 0;

            for (Camera.Size s : choices) {

                h_Dait[t] = s.height;
                choicesDait[t] = Math.abs(s.width - total);
                Print.i("CameraActivity", "", "sizeoo...." + s.width + ">>>>>" + s.height);
                t++;
            }
            int dis = 0;
            int edge = 0;
            int index = 0;

            // The first entry seeds the best distance and height. A strictly smaller distance
            // replaces both; on an equal distance the index moves to an entry taller than the
            // stored height, but the stored height stays as it was.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    edge = choicesDait[i];
                    dis = h_Dait[i];
                    index = 0;
                } else {
                    if (choicesDait[i] < edge) {
                        edge = choicesDait[i];
                        dis = h_Dait[i];
                        index = i;
                    } else if (choicesDait[i] == edge) {
                        if (h_Dait[i] > dis) {
                            index = i;
                        }
                    }

                }
            }
            return choices.get(index);
        }
        return null;
    }

    private void showPhotoPath(String path) {
        setPhotoPath(path);
    }

    /**
     * Handles an image shared into the activity: the stream URI becomes a file path, is wrapped
     * back into a one-element list of file URIs and compressed, and the shared original is kept.
     */
    private void handleIncomingIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String type = intent.getType();
        if (action.equals(Intent.ACTION_SEND) && type.startsWith("image/")) {
            Uri imgUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imgUri != null) {
                String path = GifCreateUtil.getPathFromUri(CameraActivity.this, imgUri);
                Print.d("sqc", "path is " + path);
                List<Uri> paths = assetsToUri(path);
                compressAndShowPhotos(paths, false, path);
            }
        }
    }

    /**
     * 开始预览
     */
    private void startPreview(boolean fromCheck) {
        // The parameter shadows the field. Outside calibration, the saved config for the current
        // facing is loaded and its checked flag decides whether configureDisplayOrientation uses
        // the saved preview rotation.
        if (!fromCheck) {
            UserSetCameraConfigInfo.loadConfig(cameraConfig, currentFacing);
            fromCheck = cameraConfig.isChecked();
        }
        try {
            // The camera is opened only when none is held; onStart and surfaceCreated both call
            // here, and the later call reuses the open camera and attaches the surface again.
            if (camera == null) {
                camera = openCamera();
            }
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            cameraParams = camera.getParameters();
            Print.v("CameraActivity", "", "this.getResources().getConfiguration().orientation" + this.getResources().getConfiguration().orientation);
            try {
                configureDisplayOrientation(fromCheck);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Preview size, picture size and format go into cameraParams first and are applied in
            // one setParameters call before preview starts.
            if (cameraParams != null) {
                setupPreviewSize();
                camera.setParameters(cameraParams);
            }
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, attaching, configuring or starting ends with the
            // permission panel shown, which also blocks capture until it is hidden.
            setPermissionViewVisible(true);
        }
    }

    /**
     * Converts the display rotation constant to degrees and combines it with the sensor
     * orientation of the camera chosen by findCameraId; the result goes to the camera and is kept
     * in rotation for the picture callback.
     */
    private void configureDisplayOrientation(boolean fromCheck) {
        //获取当前屏幕的方向
        Display display = getWindowManager().getDefaultDisplay();
        int displayRotation = display.getRotation();
        Print.e("CameraActivity", "", "CameraActivity...rotation..qian." + displayRotation);
        Print.e("CameraActivity", "", "CameraActivity...rotation..." + displayRotation);
        int degree = 0;
        switch (displayRotation) {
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
            default:
                break;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(findCameraId(), cameraInfo);

        if (cameraInfo.facing
                == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is taken away from 360. Example: sensor 270
            // with display 0 gives (360 - 270) % 360 = 90; sensor 270 with display 90 gives (360 -
            // 0) % 360 = 0.
            rotation = (360 - (cameraInfo.orientation + degree) % 360) % 360;
            Print.v("CameraActivity", " start前置" + cameraInfo.orientation, "degree:" + degree);

        } else {
            Print.v("CameraActivity", "start后置" + cameraInfo.orientation, "degree:" + degree);
            // Example: sensor 90 with display 0 gives 90; with display 270 it gives (90 - 270 +
            // 360) % 360 = 180.
            rotation = (cameraInfo.orientation - degree + 360) % 360;
        }

        // During calibration a saved preview rotation other than -1 replaces the computed one;
        // when none is saved yet, the computed value is stored as the base that the check dialog's
        // Wrong answer adds 90 to.
        if (fromCheck) {
            if (cameraConfig.getPreviewRotation(currentFacing) != -1) {
                rotation = cameraConfig.getPreviewRotation(currentFacing);
            } else {
                cameraConfig.setPreviewRotation(currentFacing, rotation);
            }
        }
        setDisplayOrientation(camera, rotation);
    }

    /**
     * Calls Camera.setDisplayOrientation through reflection by name; a lookup or invocation
     * failure is printed and leaves the preview orientation unchanged.
     */
    protected void setDisplayOrientation(Camera camera, int degree) {

        try {
            Class<?> clazz = camera.getClass();
            Method method = clazz.getMethod("setDisplayOrientation", int.class);
            if (method != null) {
                method.invoke(camera, degree);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置预览尺寸
     */
    private void setupPreviewSize() {
        // Writes preview size, picture size and JPEG format into cameraParams, and resizes the
        // SurfaceView to match the chosen preview; the caller applies the parameters afterwards.
        // Any exception is printed, leaving whatever was already set.
        if (null != camera) {
            try {
                // 设置照片格式
                cameraParams.setPictureFormat(ImageFormat.JPEG);
                // Screen width over height; it is compared with preview height over width because
                // the listed preview sizes put the long side first.
                float actualRate = ScreenConstants.getScreenWidth() * 1.0f / ScreenConstants.getScreenHeight();

                //----------------可用分辨率beg----------------------
                Camera.Size optimalSize = chooseBestPreviewSize(ScreenConstants.getScreenWidth(), ScreenConstants.getScreenHeight(), cameraParams.getSupportedPreviewSizes());
                cameraParams.setPreviewSize(optimalSize.width, optimalSize.height);
                //----------------可用分辨率end----------------------

                //计算并调整SurfaceView的尺寸
                float expectedRate = optimalSize.height * 1.0f / optimalSize.width;
                int newhgt;
                int newwth;
                int wMargin;
                int hMargin;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                // The surface is grown to cover the whole screen while keeping the preview's
                // aspect, and the overflow is split evenly into negative margins so the middle
                // stays visible. Example: a 1080x2340 screen with a 1920x1080 preview has 0.46 <
                // 0.5625, so height 2340, width 2340 * 0.5625 = 1316 and left margin -(1316 -
                // 1080) / 2 = -118.
                if (actualRate > expectedRate) {
                    //使用屏幕的宽度作为参考
                    newwth = ScreenConstants.getScreenWidth();
                    newhgt = (int) (newwth / expectedRate);
                    wMargin = 0;
                    hMargin = -(newhgt - ScreenConstants.getScreenHeight()) / 2;
                } else {
                    //使用屏幕的高度作为参考
                    newhgt = ScreenConstants.getScreenHeight();
                    newwth = (int) (newhgt * expectedRate);
                    wMargin = -(newwth - ScreenConstants.getScreenWidth()) / 2;
                    hMargin = 0;
                }
                params.width = newwth;
                params.height = newhgt;
                params.leftMargin = wMargin;
                params.topMargin = hMargin;
                surfaceView.setLayoutParams(params);
                surfaceView.requestLayout();

                //照片尺寸
                int scrW = ScreenConstants.getScreenWidth();
                // Passing height 1 makes chooseBestPictureSize compare on width alone.
                int scrH = 1;


                Camera.Size bestpreviewSize = chooseBestPictureSize(cameraParams.getSupportedPictureSizes(), scrW, scrH);
                cameraParams.setPictureSize(bestpreviewSize.width, bestpreviewSize.height);
                Print.i("CameraActivity", "", "" + bestpreviewSize.width + ":" + bestpreviewSize.height);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 为SurfaceView绑定回调方法
     */
    private void addSurfaceCallback() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * 初始化 将控件和事件绑定
     */
    private void initViews() {

        switchCameraButton = (ImageView) findViewById(R.id.camera_change);
        backButton = (ImageView) findViewById(R.id.camera_back);

        // Started from onboarding, the back button is hidden; onBackPressed also checks this extra
        // and simply finishes.
        boolean from_onboarding = getIntent().getBooleanExtra("onboarding", false);
        if (from_onboarding) {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadingView = (FrameLayout) findViewById(R.id.camera_loading);
        loadingView.setVisibility(View.GONE);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        permissionLayout = (LinearLayout) findViewById(R.id.permission_layout);
        startButton = (TextView) findViewById(R.id.TV_permission);
        focusButton = (FrameLayout) findViewById(R.id.rl_Focus);
        shutterButton = (ImageView) findViewById(R.id.camera_capture);
        albumButton = (ImageView) findViewById(R.id.myPhoto);
        checkButton = (TextView) findViewById(R.id.check);
        resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
        previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);
        confirmButton = (ImageView) findViewById(R.id.confirmButton);
        rotateLeftButton = (ImageView) findViewById(R.id.rotateLeftButton);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        rotateLeftButton.setOnClickListener(view -> onRotateClick(view));
        bindClickListeners();

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.dots_layout);
        dotLeft = findViewById(R.id.dot_left);
        dotRight = findViewById(R.id.dot_right);

        LayoutInflater inflater = LayoutInflater.from(this);
        pagerViews = new ArrayList<>();
        // Each page is inflated on its own and given its carousel image; the views stay in
        // pagerViews, which also provides the page count used by the wrap logic.
        for (int i = 0; i < carouselImages.length; i++) {
            View view = inflater.inflate(R.layout.page_camera_dressing_introduce, null);
            RelativeLayout layoutUpgrade = (RelativeLayout) view.findViewById(R.id.layout_upgrade);
            ImageView btImageIntroduce = (ImageView) view.findViewById(R.id.btn_image_introduce);
            btImageIntroduce.setImageResource(carouselImages[i]);
            pagerViews.add(view);
        }

        viewPager.setAdapter(new MyPagerAdapter(pagerViews));
        // Starts at position 1, the first page the dots stand for, so position 0 is only reached
        // by scrolling backward and then wraps.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the wrap copies to the pages they mirror: position 0 lights the dot for
                // size - 2 (2 with four pages) and the last position lights the dot for 1. Only 1
                // and 2 select a dot, left and right respectively.
                int diff = position;

                if (position == 0) {
                    diff = pagerViews.size() - 2;
                } else if (position == pagerViews.size() - 1) {
                    diff = 1;
                }

                dotLeft.setImageResource(R.drawable.dress_cut_out_dot_unselected);
                dotRight.setImageResource(R.drawable.dress_cut_out_dot_unselected);
                dotsLayout.setVisibility(View.VISIBLE);

                switch (diff) {
                    case 1:
                        dotLeft.setImageResource(R.drawable.dress_cut_out_dot_selected);
                        break;
                    case 2:
                        dotRight.setImageResource(R.drawable.dress_cut_out_dot_selected);
                        break;
                    default:
                        break;
                }
                dotsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling stops on a wrap copy the pager jumps without animation to the
                // matching page, then the timer is rearmed; any other scroll state cancels the
                // pending tick so an automatic move does not fight the user's drag.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int pagerCurrentIndex = viewPager.getCurrentItem();
                    if (pagerCurrentIndex == 0) {
                        int position = pagerViews.size() - 2;
                        viewPager.setCurrentItem(position, false);
                    } else if (pagerCurrentIndex == (pagerViews.size() - 1)) {
                        viewPager.setCurrentItem(1, false);
                    }

                    postCarouselTimer();
                } else {
                    handler.removeCallbacks(carouselRunnable);
                }
            }
        });
    }

    private void onConfirmClick(View view) {
        confirmPhoto();
    }

    private void onRotateClick(View view) {
        loadPhoto(photoPath, true);
    }

    /**
     * Reuses one CameraInfo for every index and records which facings exist, treating facing value
     * 2 as external like the other checks here. An exception stops the scan, keeping the count and
     * flags gathered so far.
     */
    private void detectCameras() {
        try {
            cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    hasBackCamera = true;
                }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hasFrontCamera = true;
                }
                // 外部摄像头
                if (cameraInfo.facing == 2) {
                    hasExternalCamera = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the permission panel's visibility as the gate: whenever a path shows the panel,
     * captures and the check dialog do nothing until it is hidden again.
     */
    private boolean isCameraAvailable() {

        if (permissionLayout.getVisibility() == View.VISIBLE) {
            Print.i("CameraActivity", "CameraActivity", "isCameraPermissionAvaiable" + "");
            return false;
        }
        return true;
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Cycles facing in the order front, back, external, starting from the current one. Example
        // on a device with back and front: current front skips the first branch and becomes back,
        // and current back becomes front. The old camera is then released and preview restarted so
        // findCameraId resolves the new facing; with one camera or none the button is hidden
        // instead.
        Util.trackEvent(context, "qiehuanshexiangtou");
        if (cameraCount <= 1) {
            switchCameraButton.setVisibility(View.INVISIBLE);
            return;
        }

        // 2 为外部摄像头
        if (hasFrontCamera && (currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                || currentFacing == 2)) {
            currentFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if (hasBackCamera && (currentFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                || currentFacing == 2)) {
            currentFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            currentFacing = 2;
        }
        try {
            releaseCamera();
            startPreview(fromCheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Only the JPEG callback is passed to takePicture, and it does all further work. Focus is
        // requested only until autofocus has once succeeded, and the request is asynchronous.
        if (!isCameraAvailable()) {
            return;
        }
        Print.i("CameraActivity", "", "拍照啦");
        if (camera == null) {
            camera = openCamera();
        }
        if (camera != null) {
            if (!autoFocusDone) {
                try {
                    autoFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes from the path on every call. When rotating, the angle grows by 90 per tap and is
     * applied to the fresh decode, so the shown image is the original turned by the running total:
     * first tap 90, second 180. A failed decode shows the error and restarts the activity.
     */
    private void loadPhoto(String photoPath, boolean isRotate) {
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }

        photoBitmap = decodePhoto(photoPath);
        if (photoBitmap == null) {
            this.showErrorAndRestart();
            return;
        }
        if (isRotate) {
            rotationAngle += 90;
            photoBitmap = rotateBitmap(rotationAngle, photoBitmap);
        }
        photoView.setImageBitmap(photoBitmap);
        bitmapWidth = photoBitmap.getWidth();
        bitmapHeight = photoBitmap.getHeight();
        photoView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the view has its laid-out size; the matrix moves the bitmap's center
                // to the origin, scales it to cover the view and centers it. Example: 720x960 in a
                // 1080x1920 view gives scale max(1.5, 2.0) = 2, so 1440x1920 with 180 px cropped
                // on each side.
                viewWidth = photoView.getWidth();
                viewHeight = photoView.getHeight();
                matrix = new Matrix();
                matrix.postTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
                float scale = Math.max(viewWidth * 1.0f / bitmapWidth, viewHeight * 1.0f / bitmapHeight);
                matrix.postScale(scale, scale);
                matrix.postTranslate(viewWidth / 2, viewHeight / 2);
                photoView.setImageMatrix(matrix);
                previewRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
            }
        });
        // Switching to the result layout hides the live preview; hasPhoto lets back return to a
        // fresh preview.
        resultLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
        hasPhoto = true;
    }

    /**
     * Returns the compression target under the app's external files directory, creating it if
     * needed; mkdirs returns false when the directory already exists, so the same path is returned
     * either way.
     */
    private String getPath() {

        String path = context.getExternalFilesDir(null) + "/Compress/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Compresses with Luban on the io scheduler into getPath(), then shows the results on the main
     * thread. An error triggers showErrorAndRestart through doOnError, and onErrorResumeNext turns
     * it into an empty stream, so the subscriber's own error consumer only covers failures after
     * that point. With several files each is shown in turn and the last stays visible.
     */
    private <T> void compressAndShowPhotos(List<T> photoUris, final boolean needDelete, final String originPath) {


        disposables.add(Flowable.just(photoUris)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<T>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<T> list) throws Exception {
                                return Luban.with(CameraActivity.this)
                                        .setTargetDir(getPath())
                                        .load(list)
                                        .get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                showErrorAndRestart();
                                Log.e("CameraActivity", throwable.getMessage());
                            }
                        })
                        .onErrorResumeNext(Flowable.empty())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> files) {
                                for (File file : files) {
                                    String path = file.getAbsolutePath();
                                    showPhotoPath(path);
                                    // The original is deleted only when the returned file lies
                                    // under the compress directory, so a file handed back at its
                                    // original path is not removed. Only the capture path asks for
                                    // deletion; gallery and shared files are kept.
                                    if (needDelete && !TextUtils.isEmpty(originPath)) {
                                        if (file.getAbsolutePath().contains("Compress/image")) {
                                            Util.deleteFileIfExists(originPath);
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                showErrorAndRestart();
                            }
                        })
        );
    }

    /**
     * Wraps one file path as a one-element list of file URIs, the input type handed to the
     * compressor.
     */
    private List<Uri> assetsToUri(String path) {
        List<Uri> uris = new ArrayList<>();
        final File file = new File(path);
        Uri uri = Uri.fromFile(file);
        uris.add(uri);
        return uris;
    }

    /**
     * Clears clickLocked after 500 ms; the view only supplies the message queue for the delayed
     * post. onClick posts this before any early return, so the lock always lifts.
     */
    private void restoreClickableState(final View target) {
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);
    }

    private void bindClickListeners() {
        checkButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        albumButton.setOnClickListener(this);
        shutterButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps arriving while the lock is set are dropped; the lock is taken and its release
        // scheduled before any case can return early.
        if (this.clickLocked) {
            return;
        }
        this.clickLocked = true;
        this.restoreClickableState(v);
        SharedPreferencesManager.getInstance();
        switch (v.getId()) {
            case R.id.myPhoto:  //相册
                // Needs camera and both media-read permissions; when any is missing the request
                // starts and this tap ends. The picked image comes back to onActivityResult with
                // request code 100.
                if (!requestGalleryPermissions()) {
                    return;
                }
                PhUtils.updatePremium();

                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityFromChild(this, photoPickerIntent, 100);
                break;
            case R.id.camera_capture: //拍照
                if (!isCameraAvailable()) {
                    return;
                }
                // The loading view is shown first and the capture is posted so the view can draw
                // before takePicture starts; the picture callback hides it.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        takePhoto();
                    }
                });
                break;

            case R.id.rl_Focus:
                try {
                    if (this.camera != null) {
                        autoFocus();
                        Print.i("CameraActivity", "", "自动对焦");
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.check:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("emotion_camera_check", "click");
                Util.logEvent(this, "event_camera", "emotion_camera_check", map1);
                // Enters calibration; fromCheck stays true until the dialog's neutral button or
                // dismissal clears it.
                fromCheck = true;
                showCheckDialog();

                break;
            case R.id.TV_permission: {
                if (!requestCheckPermissions()) {
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hides the result, shows a cancelable loading dialog and runs createHeadFromPhoto on a new
     * thread. On success the head is stored in the field and rendering starts from the callback's
     * thread; on failure the dialog closes, a toast appears and the activity replaces itself.
     */
    private void confirmPhoto() {
        resultLayout.setVisibility(View.GONE);
        hasPhoto = false;
        loadingDialog = UIUtil.getInstance().showDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD, context.getResources().getString(R.string.customized_loading_text), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling sets ResourceLoader.cancelled and closes the gender-dialog
                // activities.
                ResourceLoader.cancelled = true;
                // Read back by the isCanceled callback of generateHead.
                loadCancelled = true;
                PopUpSelectGenderDialog.closeActivities();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                createHeadFromPhoto(new GifAnimUtil.adJustResourceListener() {
                    @Override
                    public void onSuccess(HeadInfoBean headInfo) {
                        CameraActivity.this.headInfo = headInfo;
                        initRenderManager();
                    }

                    @Override
                    public void onFail() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(getApplicationContext(), getString(R.string.functionError)).show();
                                Intent intent = new Intent(CameraActivity.this, CameraActivity.class);
                                startActivityNoInterstitial(intent);
                                isActivityRunning = false;
                                finish();
                            }
                        });


                    }
                });
            }
        }).start();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adjust_ok", "click");
        Util.logEvent(context, "event_camera_adjust", "adjust_ok", map);
    }

    RenderManager renderManager;

    void initRenderManager() {
        // Picks the render client for the head's owner: headBelong 1 uses the main provider, and
        // any other value, such as 2 for a phone-number head, the contacts provider, matching
        // where createHeadFromPhoto stored the head.
        if (headInfo.headBelong == 1) {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", CameraActivity.this, MCRenderClientProvider.clientProvider);
        } else {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", CameraActivity.this, MCRenderClientProviderContacts.contactsClientProvider);
        }
        renderHeadPreview();
    }

    @SuppressLint("SimpleDateFormat")
    public void createHeadFromPhoto(GifAnimUtil.adJustResourceListener l) {
        try {

            RenderUtil.InitRenderCode();
            final HeadInfoBean headInfo = new HeadInfoBean();
            headInfo.isFinishDressing = 1;
            headInfo.createTime = System.currentTimeMillis();
            headInfo.headUID = BaseHeadManager.GetNewHeadUID();
            if (phoneNumber != null) {
                headInfo.headUID = phoneNumber;
                headInfo.headBelong = 2;
            }
            // One timestamp with second resolution names both saved files, as <timestamp>_pic and
            // <timestamp>_head, under the "multy" folder of Util.rootDirPath.
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String namePostfix = "_pic";
            String savePicName = time + namePostfix;
            headInfo.setSavePicName(savePicName);
            headInfo.setSavePicPath(Util.rootDirPath + "multy" + File.separator + savePicName);
            Util.saveBitmapToFile(photoBitmap, "multy", savePicName);
            String headPhotoNamePostFix = "_head";
            String saveheadPhotoName = time + headPhotoNamePostFix;
            headInfo.setSaveheadPhotoName(saveheadPhotoName);
            headInfo.setSaveheadPhotoPath(Util.rootDirPath
                    + "multy" + File.separator + saveheadPhotoName);
            Bitmap dealBitmap = photoBitmap;
            dealBitmap = BitmapUtils.resizeBitmap(dealBitmap, dealBitmap.getWidth() - 1, dealBitmap.getHeight() - 1);
            dealBitmap = BitmapUtils.resizeBitmap(dealBitmap, 680, 680);
            FaceResult faceResultPack = MFacePPUtil.detectFace(dealBitmap);

            // Any non-zero value in landmarks39 counts as a detected face; the body runs once and
            // returns, so the loop never goes past the first such value. An empty or all-zero
            // array falls through to onFail.
            for (int i : faceResultPack.landmarks39) {
                if (i != 0) {
                    Util.saveBitmapToFile(dealBitmap, "multy", savePicName + "_700");
                    // The resized copy is saved with a _700 suffix and recycled here; later steps
                    // use faceResultPack.image and the 224 clip instead.
                    dealBitmap.recycle();
                    FaceAttribute attribute = new FaceAttribute();
                    Bitmap clipBitmap = (Bitmap) HairMatcher.getClipImage224(faceResultPack.image, faceResultPack.landmarks68);
                    attribute.setImage(clipBitmap);
                    Log.d("FaceAttribute", "gender : " + attribute.getGender());
                    Log.d("FaceAttribute", "age : " + attribute.getAge());
                    Log.d("FaceAttribute", "race : " + attribute.getRace());
                    Log.d("FaceAttribute", "hair color : " + attribute.getHairColor());
                    Log.d("FaceAttribute", "beard : " + attribute.getBeard());

                    // The attribute's gender codes are stored swapped: 0 becomes 1 and 1 becomes
                    // 0, and any other value leaves the bean's gender as it was.
                    if (attribute.getGender() == 0) {
                        headInfo.setGender(1);
                    } else if (attribute.getGender() == 1) {
                        headInfo.setGender(0);
                    }
                    // The age class from the attribute is shifted up by one for ageType.
                    headInfo.ageType = attribute.getAge() + 1;
                    int race = attribute.getRace();
                    headInfo.setHairColorID(attribute.getHairColor());
                    headInfo.setMustacheColorID(attribute.getBeard());

                    saveBitmapAndRecycle(faceResultPack.image, "multy", saveheadPhotoName);
                    headInfo.setEyeMouthPos(faceResultPack.keyPoints);
                    List<CPoint> points = new ArrayList<CPoint>();
                    // landmarks39 holds x,y pairs, and each pair becomes one CPoint: [10, 20, 30,
                    // 40] gives (10, 20) and (30, 40). The array length has to be even, since each
                    // step reads j + 1.
                    for (int j = 0; j < faceResultPack.landmarks39.length; j += 2) {
                        CPoint cPoint = new CPoint();
                        cPoint.x = faceResultPack.landmarks39[j];
                        cPoint.y = faceResultPack.landmarks39[j + 1];
                        points.add(cPoint);
                    }
                    headInfo.setFaceKeyPoints(points);
                    headInfo.setNewFaceRect68(faceResultPack.landmarks68);
                    // Skin colour ID by race code: races 0 and 2 give 1 for attribute gender 0 and
                    // 4 otherwise; race 1 gives 3, race 3 gives 2, race 4 gives 4, and any other
                    // code gives 2.
                    if (race == 0) {
                        if (attribute.getGender() == 0) {
                            headInfo.setSkinColorID(1);
                        } else {
                            headInfo.setSkinColorID(4);
                        }
                    } else if (race == 1) {
                        headInfo.setSkinColorID(3);
                    } else if (race == 2) {
                        if (attribute.getGender() == 0) {
                            headInfo.setSkinColorID(1);
                        } else {
                            headInfo.setSkinColorID(4);
                        }
                    } else if (race == 3) {
                        headInfo.setSkinColorID(2);
                    } else if (race == 4) {
                        headInfo.setSkinColorID(4);
                    } else {
                        headInfo.setSkinColorID(2);
                    }
                    headInfo.myCreateAvatar = true;
                    // coreVersion records whether the key-point mode was on when the head was
                    // made: 5 with Util.useKeyPoints, otherwise 4.
                    if (Util.useKeyPoints) {
                        headInfo.coreVersion = 5;
                    } else {
                        headInfo.coreVersion = 4;
                    }

                    // Ownership decides storage: headBelong 1 is added and saved through
                    // HeadManagerUtil with the Emoticon tag; anything else goes to the contacts
                    // manager, is inserted at index 0 of its list and saved.
                    if (headInfo.headBelong == 1) {
                        HeadManagerUtil.addHead(headInfo);
                        HeadManagerUtil.saveHead(headInfo, true, HeadTag.Emoticon);
                    } else {
                        HeadManagerContacts.getInstance().addHead(headInfo, true);
                        HeadManagerContacts.getInstance().getHeadInfos().add(0, headInfo);
                        HeadManagerContacts.getInstance().saveHeadInfos();

                    }


                    // The transforms for the current head type are turned into Matrix objects,
                    // initialised by RenderManager with the head's adapter scale, then written
                    // back into the bean in object form.
                    Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
                    RenderManager.initAllTrans(trans, headInfo, headInfo.adapterScale);
                    headInfo.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(trans));

                    // Success is reported only after the resource check: both managers save their
                    // lists and the emoticon GIF cache is emptied so stale renders of older heads
                    // are not reused.
                    GifAnimUtil.checkResource(context, clipBitmap, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                        @Override
                        public void success() {
                            {
                                HeadManager.getInstance().saveHeadInfos();
                                HeadManagerContacts.getInstance().saveHeadInfos();
                                FileCacher.getInstance(EmoticonGifCache.class, CameraActivity.this, MCClientProvider.instance).clearAllCache();
                                if (l != null) {
                                    l.onSuccess(headInfo);
                                }
                            }

                        }
                    }, true);
                    return;
                }
            }
            if (l != null) {
                l.onFail();
            }

        } catch (Exception e) {
            // An exception ends the method and reports through onFail.
            e.printStackTrace();
            if (l != null) {
                l.onFail();
            }
        }

    }

    /**
     * The bitmap is recycled even when saving throws, so callers must not touch it afterwards.
     */
    private void saveBitmapAndRecycle(Bitmap b, String namePostfix, String savePicName) {
        try {
            Util.saveBitmapToFile(b, namePostfix, savePicName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        b.recycle();
    }

    /**
     * Running manual rotation in degrees; loadPhoto adds 90 per tap and it is never wrapped, which
     * still works because 360 is a full turn.
     */
    private int rotationAngle = 0;

    /**
     * First render pass on RenderThread: loads the background and the head, renders into the GL
     * target, then asks NewHeadUtil for the generated head, whose success starts renderHead.
     */
    void renderHeadPreview() {
        renderManager.clearAll();
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                applyAnimationAsset(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(glContext, glRenderTarget, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                headInfo.headType = 2;
                generateHead();
            }
        });
    }

    /**
     * Clears existing head mappings before placing this head, so only it is mapped; dress ID "0"
     * with noDress true loads it without clothing before animation is configured.
     */
    private void applyAnimationAsset(String bgPath) {
        renderManager.setAnimationResAsset(bgPath);
        renderManager.clearAllMappedHeadStr();
        setupHead(headInfo.headUID, "0", true);
        renderManager.configAnimation(true);
    }

    /**
     * Second render pass after the new head exists; once it renders, control moves to the UI
     * thread to open the dressing screen.
     */
    private void renderHead() {
        renderManager.clearAll();
        headInfo.headType = 2;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                applyAnimationAsset(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(glContext, glRenderTarget, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo.headType = 2;
                        openNewDressing();
                    }
                });
            }
        });
    }

    /**
     * A head already loaded is only re-dressed. Otherwise its face item comes from the manager
     * matching headBelong, saved transforms are applied only when the map has entries, and
     * attachments are set with the noDress flag.
     */
    private void setupHead(String headID, String dressID, boolean noDress) {

        if (renderManager.isHeadLoaded(headID)) {
            renderManager.replaceLoadedHead(headID, dressID);
        } else {
            FaceStoreItem checkObj = null;
            if (headInfo.headBelong == 1) {
                checkObj = HeadManager.getInstance().getFaceItem(headID);
            } else {
                checkObj = HeadManagerContacts.getInstance().getFaceItem(headID);
            }
            renderManager.setHeadSrc(checkObj, headID, dressID);
            Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
            if (!trans.isEmpty()) {
                renderManager.setHeadTrans(trans, headID);
            }
            renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headID, noDress);
        }
    }


    private CommunityNotificationDialog loadingDialog;

    /**
     * Hands the head to NewDressingActivity through the static
     * DressingDataManager.dressingInterface rather than through the intent, then finishes this
     * screen and closes the gender-dialog activities.
     */
    void openNewDressing() {
        headInfo.isNewHead = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return headInfo;
            }
        };
        Intent intent = new Intent(CameraActivity.this, NewDressingActivity.class);
        startActivity(intent);
        finish();
        PopUpSelectGenderDialog.closeActivities();

    }

    void generateHead() {
        // Requests the generated head with the skin colour chosen in createHeadFromPhoto;
        // isCanceled lets the loading dialog's cancel stop the request, and success triggers the
        // second render pass.
        NewHeadUtil.requestNewHead(CameraActivity.this, headInfo, headInfo.skinColorID, "", true, new NewHeadUtil.NewHeadRequestListerner() {
            @Override
            public boolean isCanceled() {
                return loadCancelled;
            }

            @Override
            public void onSuccess() {
                renderHead();
            }
        });
    }

    boolean loadCancelled = false;

    /**
     * When true, every decoded photo is turned 180 degrees whatever its stored angle.
     */
    private boolean rotationFixEnabled = false;

    /**
     * Two-pass decode: the first pass reads only the dimensions, the second decodes with a
     * subsample factor of longer side / 720 in integer division. Example: 4000x3000 gives 4000 /
     * 720 = 5, 1000x800 gives 1, and anything within 720 keeps 1. A null path returns null, which
     * loadPhoto treats as a failure.
     */
    private Bitmap decodePhoto(String path) {
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap src = null;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapFactory.decodeFile(path, options);
            int realWidth = options.outWidth;
            int realHeight = options.outHeight;
            int scale = 1;
            int ALGORITHMS_IMAGE_SIZE = 720;
            if (realWidth > ALGORITHMS_IMAGE_SIZE || realHeight > ALGORITHMS_IMAGE_SIZE) {
                if (realWidth > realHeight) {
                    scale = realWidth / ALGORITHMS_IMAGE_SIZE;
                } else {
                    scale = realHeight / ALGORITHMS_IMAGE_SIZE;
                }
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            src = BitmapFactory.decodeFile(path, options);

            // The angle comes from BitmapUtils.readPictureDegree for the file; one specific
            // Build.MODEL value and the rotationFixEnabled flag force 180 instead.
            int rotateAngle = BitmapUtils.readPictureDegree(path);
            Log.e("Device=", rotateAngle + "");
            if (android.os.Build.MODEL.equals("SM-G973F")) {
                rotateAngle = 180;
            }
            if (this.rotationFixEnabled) {
                rotateAngle = 180;
            }
            if (rotateAngle != 0) {
                int width = src.getWidth();
                int height = src.getHeight();
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateAngle, width / 2, height / 2);
                Bitmap rotatedBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
                // createBitmap may hand back the source itself; recycling only when a new bitmap
                // came back keeps the returned one valid.
                if (rotatedBitmap != src) {
                    src.recycle();
                    src = rotatedBitmap;
                }
            }

            return src;
        } else {
            return null;
        }
    }

    /**
     * 选择合适像素如果有完成一样的， 否则选择类似
     */
    protected Camera.Size chooseBestPreviewSize(int w, int h, List<Camera.Size> choices) {
        // First looks for a size equal to the screen with its sides swapped (width equal to screen
        // height and height to screen width), since preview sizes put the long side first.
        // Otherwise the closest long-to-short ratio wins: a 1080x2340 screen has 2.17, so
        // 2160x1080 (2.0) beats 1920x1080 (1.78). An empty list returns null.
        for (Camera.Size s : choices) {
            if (s.width == h && s.height == w) {
                return s;
            }
        }


        float actualRate = h * 1.0f / w;
        Camera.Size saveSize = null;
        float min = Float.MAX_VALUE;
        for (Camera.Size s : choices) {
            float expectedRate = s.width * 1.0f / s.height;
            float e = Math.abs(actualRate - expectedRate);
            if (e < min) {
                min = e;
                saveSize = s;
            }
        }
        return saveSize;
    }

    /**
     * 返回旋转后的位图
     *
     * @param orientationDegree 旋转角度
     * @param source            原图
     * @return 旋转后的位图
     */
    public Bitmap rotateBitmap(int orientationDegree, Bitmap source) {
        // Rotates about the origin; createBitmap computes the bounds of the transformed image, so
        // nothing is clipped and width and height swap for 90 or 270 degrees.
        Matrix matrix = new Matrix();
        //为矩阵选择旋转方向
        matrix.postRotate(orientationDegree);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void finish() {
        isActivityRunning = false;
        super.finish();
    }

    public void setPermissionViewVisible(boolean visible) {
        // Showing the panel also arms the carousel timer and hides the focus area; hiding it
        // brings the focus area back.
        if (visible) {
            permissionLayout.setVisibility(View.VISIBLE);
            postCarouselTimer();
            focusButton.setVisibility(View.GONE);
            if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA");
            } else if (!XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA")) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES");
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
            focusButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A content URI is resolved to a file path through the MediaStore DATA column; other URIs
        // use their path directly. The file is compressed but never deleted.
        if (requestCode == 100 && resultCode == RESULT_OK) { //相册图片
            String path = null;
            if (intent.getData().toString().startsWith("content")) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            } else {
                path = intent.getData().getPath();
            }
            if (path != null) {
                List<Uri> photoUris = assetsToUri(path);
                compressAndShowPhotos(photoUris, false, path);
            } else {
                new SystemBlackToast(this, getString(R.string.functionError));
            }

        }
    }

    @Override
    public void onBackPressed() {

        // With a photo on screen, back starts a fresh camera activity rather than returning to the
        // preview in place. Otherwise an entryMode of 1 or an onboarding start finishes at once;
        // the usual route first requires permissions and then shows the gender popup, whose
        // onEnter finishes.
        if (hasPhoto) {
            hasPhoto = false;
            Intent intent = new Intent(CameraActivity.this, CameraActivity.class);
            startActivityNoInterstitial(intent);
            isActivityRunning = false;
            finish();
        } else {
            if (entryMode == 1 || getIntent().getBooleanExtra("onboarding", false)) {
                finish();
            } else {
                if (!requestGalleryPermissions()) {
                    return;
                }
                PopUpSelectGenderDialog popUpSelectGenderDialog = new PopUpSelectGenderDialog();
                popUpSelectGenderDialog.showLoadingAndRun(context, true, true, false, new OnEnterFunctionListener() {
                    @Override
                    public void onEnter() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Receives the JPEG bytes from takePicture. Decoding, rotating and saving run on the thread
     * pool; besides the loading view, only the calibration dialog runs on this thread.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(final byte[] data, Camera c) {
            // Hides the loading view as soon as the JPEG arrives, on the thread that delivers the
            // callback.
            loadingView.setVisibility(View.GONE);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips all work when the camera was released before the task ran.
                    if (camera != null && data != null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // 只查询图片尺寸，不申请内存
                        opts.inJustDecodeBounds = true;
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                        int imageWidth = opts.outWidth;
                        int imageHeight = opts.outHeight;
                        opts.inJustDecodeBounds = false;
                        int scale = 1;
                        // The subsample factor is the longer side / 1000 in integer division:
                        // 4000x3000 gives 4, while any side under 2000 gives 0 or 1, and both
                        // decode at full size.
                        scale = imageWidth > imageHeight ? imageWidth / 1000 : imageHeight / 1000;
                        Print.v("StartCartoonwoPay", "drawZoom", "  scale  " + scale);
                        opts.inSampleSize = scale;
                        Print.v("CameraActivity", "takePictureIV" + rotation, "-----5-------->width:" + imageWidth + "...h:" + imageHeight);
                        // Uses the shared matrix field, which loadPhoto's posted runnable also
                        // replaces; the matrix built here is consumed by createBitmap below.
                        matrix = new Matrix();
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(findCameraId(), cameraInfo);
                        // In the calibration capture, decoding and the rotation dialog move to the
                        // UI thread and nothing is saved or compressed.
                        if (isPictureInProgress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    processPicture(data, opts, cameraInfo);
                                }
                            });
                            return;
                        }
                        // Once calibration is checked, the saved picture rotation for this facing
                        // replaces the per-device defaults below.
                        if (cameraConfig != null && cameraConfig.isChecked()) {
                            matrix.postRotate(cameraConfig.getPictureRotation(currentFacing), imageWidth / 2, imageHeight / 2);
                        } else {
                            // Front captures rotate against rotation (with the sign kept positive
                            // for some board values of one brand) and are then mirrored
                            // horizontally by postScale(-1, 1); back captures rotate by rotation
                            // alone.
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                if (brand.equalsIgnoreCase("Meizu")) {
                                    if (board.equalsIgnoreCase("mx3") || board.equalsIgnoreCase("mx5") || board.equalsIgnoreCase("m1note")) {
                                        matrix.postRotate(-rotation, imageWidth / 2, imageHeight / 2);
                                    } else {
                                        matrix.postRotate(rotation, imageWidth / 2, imageHeight / 2);
                                    }
                                } else if (brand.equalsIgnoreCase("Xiaomi")) {
                                    matrix.postRotate(-rotation, imageWidth / 2, imageHeight / 2);
                                } else {
                                    matrix.postRotate(-rotation, imageWidth / 2, imageHeight / 2);
                                }

                                matrix.postScale(-1, 1);
                                Print.v("CameraActivity", "前置", "h:" + "");
                            } else {
                                matrix.postRotate(rotation);
                                Print.v("CameraActivity", "后置", "h:" + "");
                            }
                        }

                        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                        try {
                            Bitmap bm = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                            // The full-size image is saved first, then compressed with deletion
                            // set, so the uncompressed JPEG is removed once a compressed copy
                            // exists elsewhere.
                            final String path = Util.saveBitmapAsJpg(bm, Util.rootDirPath, Util.getFileNameTimestamp());
                            List<Uri> res = assetsToUri(path);
                            compressAndShowPhotos(res, true, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Shows the captured frame with the saved preview rotation so the user can confirm or
        // correct the picture rotation. Right after showing the dialog the camera is restarted
        // with calibration on, so the preview uses the saved preview rotation.
        private void processPicture(byte[] data, BitmapFactory.Options opts, Camera.CameraInfo cameraInfo) {
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            new CameraRotationImgTips(CameraActivity.this, b, cameraConfig.getPreviewRotation(currentFacing)).buildDialog().setClickListener(new CameraRotationImgTips.CameraRotationTipsClickListener() {
                @Override
                public void onDismiss() {
                    isPictureInProgress = false;
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Page_Hide);
                }

                @Override
                public void onRotate(int offAlignment) {
                    // Shares the click lock with onClick and the check dialog; its release is
                    // posted on shutterButton's queue.
                    if (clickLocked) {
                        return;
                    }
                    clickLocked = true;
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Confrim);
                    restoreClickableState(shutterButton);
                    try {
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("camera_picture_check_yes", "click");
                        map1.put("event_camera_value", currentFacing + "  " + offAlignment);
                        Util.logEvent(CameraActivity.this, "event_camera", "camera_picture_check_yes", map1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The offset chosen in the dialog becomes this facing's picture rotation and
                    // is persisted before the dialog state is reset.
                    cameraConfig.setPictureRotation(currentFacing, offAlignment);
                    UserSetCameraConfigInfo.saveConfig(cameraConfig, currentFacing);
                    onDismiss();
                }

                @Override
                public void onClose() {
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Close);
                    // Closing stores the rotation the uncalibrated capture path would derive for
                    // this camera, so the saved config still gets a picture rotation for this
                    // facing.
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        if (brand.equalsIgnoreCase("Meizu")) {
                            if (board.equalsIgnoreCase("mx3")) {
                                cameraConfig.setPictureRotation(currentFacing, -rotation);
                            } else {
                                cameraConfig.setPictureRotation(currentFacing, rotation);
                            }
                        } else if (brand.equalsIgnoreCase("Xiaomi")) {
                            cameraConfig.setPictureRotation(currentFacing, -rotation);
                        } else {
                            cameraConfig.setPictureRotation(currentFacing, -rotation);
                        }

                        Print.v("CameraActivity", "前置", "h:" + "");
                    } else {
                        cameraConfig.setPictureRotation(currentFacing, rotation);
                        Print.v("CameraActivity", "后置", "h:" + "");
                    }
                    UserSetCameraConfigInfo.saveConfig(cameraConfig, currentFacing);
                    onDismiss();
                }
            }).show();
            EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Page_Show);
            releaseCamera();
            startPreview(true);
        }
    };

    /**
     * Shared between the capture task and loadPhoto's layout step; each replaces it with a new
     * Matrix before use.
     */
    private Matrix matrix = null;


    /**
     * 自动对焦回调
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // Only a successful focus sets the flag; a failed attempt leaves it false, so the next
        // capture requests focus again.
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                autoFocusDone = true;
            }
        }
    };

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        // Clears the preview callback, stops preview, releases the camera and nulls the field so
        // the next preview or capture opens one again. Exceptions are ignored.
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
     * 移除SurfaceView的回调函数
     */
    private void removeSurfaceCallback() {
        surfaceHolder.removeCallback(this);
    }

    /**
     * 自动对焦功能
     */
    private void autoFocus() {
        // Starts an asynchronous autofocus only when auto mode is listed; the outcome reaches
        // autoFocusCallback later. cameraParams is read from the camera only when it has not been
        // set yet.
        if (camera == null) {
            camera = openCamera();
        }
        if (cameraParams == null && camera != null) {
            cameraParams = camera.getParameters();
        }
        if (cameraParams != null) {
            List<String> focusModes = cameraParams.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.autoFocus(autoFocusCallback);
                }
            }
        }
    }

    /**
     * Shared by onClick, the check dialog and the rotation dialog; restoreClickableState clears it
     * after 500 ms.
     */
    private boolean clickLocked = false;

    private enum AutoCaptureTypes {Ready, HoldOn, Finishing}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // disposables and cameraConfig must exist before handleIncomingIntent, which may start a
        // compression, and before onStart loads the config. currentFacing defaults to the front
        // camera on a new instance.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.page_camera);
        phoneNumber = getIntent().getStringExtra("phone");
        if (currentFacing == -1) {
            currentFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        disposables = new CompositeDisposable();
        cameraConfig = new UserSetCameraConfigInfo();
        logDeviceInfo();
        initViews();
        handleIncomingIntent();
    }

    /**
     * brand and board are also read by the picture callback's rotation rules, so this has to run
     * before any capture.
     */
    private void logDeviceInfo() {
        Print.i("CameraActivity", "", "CameraActivity...create..." + "");
        brand = Build.BRAND;
        board = Build.BOARD;
        Print.i("CameraActivity", "", "...MODEL..." + Build.MODEL);
        Print.i("CameraActivity", "", "...MANUFACTURER..." + Build.MANUFACTURER);
        Print.i("CameraActivity", "", "...BOARD..." + board);
        Print.i("CameraActivity", "", "...BRAND..." + brand);
    }

    /**
     * Returns true only when camera and both media-read permissions are granted. Otherwise it
     * shows the panel, starts the request and returns false; a grant hides the panel and starts
     * preview, and a denial leaves the panel showing.
     */
    private boolean requestCheckPermissions() {
        boolean isA = XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA");
        if (!isA) {
            setPermissionViewVisible(true);
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")

                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            setPermissionViewVisible(false);
                            startPreview(fromCheck);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        }
                    });
            return false;
        } else {
            return true;
        }
    }

    private boolean requestGalleryPermissions() {
        // Same check and request as requestCheckPermissions; the gallery button and the back route
        // use it to stop when access is missing.
        boolean isA = XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA");
        if (!isA) {

            setPermissionViewVisible(true);
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")

                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            setPermissionViewVisible(false);
                            startPreview(fromCheck);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        }
                    });
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the camera, hides the surface, recycles its drawing cache and cachedBitmap,
        // disposes pending compressions and cancels the carousel tick, so no posted work runs
        // against the destroyed activity.
        super.onDestroy();

        EventManager.instance.onPageStop(this.getClass(), "Emoticon");
        Print.i("CameraActivity", "onDestroy", "CameraActivity......onDestroy............." + "");
        try {
            releaseCamera();
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
                if (surfaceView != null
                        && surfaceView.getDrawingCache() != null && !surfaceView.getDrawingCache().isRecycled())
                    surfaceView.getDrawingCache().recycle();
            }
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        disposables.clear();
        handler.removeCallbacks(carouselRunnable);

    }

    @Override
    protected void onPause() {
        Print.e("CameraActivity", "", "CameraActivity......onPause.........." + "");
        super.onPause();

    }

    @Override
    protected void onStart() {
        // Order matters: the surface callback is added so surfaceCreated can start preview,
        // brightness is raised, facing and config are chosen before the first startPreview, and
        // the check dialog reopens when calibration is active.
        super.onStart();
        addSurfaceCallback();
        saveBrightness();

        loadCameraConfig();

        loadingView.setVisibility(View.GONE);
        if (camera == null) {
            startPreview(fromCheck);
        }
        if (fromCheck) {
            showCheckDialog();
        }
        Print.d("CameraActivity", "CameraActivity", " onStart >>>");

    }

    /**
     * Chooses currentFacing: during calibration the intent extra may set it; a device without a
     * front camera falls back to back, and one with neither to external (2). Outside calibration
     * the saved config for that facing is loaded.
     */
    private void loadCameraConfig() {
        detectCameras();
        if (cameraCount <= 1) {
            switchCameraButton.setVisibility(View.INVISIBLE);
        }

        if (fromCheck) {
            int tempCameraId = getIntent().getIntExtra(cameraIdExtra, -1);
            if (tempCameraId != -1) {
                currentFacing = tempCameraId;
            }
        }
        if (!hasFrontCamera && hasBackCamera) {
            currentFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        if (!hasFrontCamera && !hasBackCamera && hasExternalCamera) {
            // 外部摄像头
            currentFacing = 2;
        }

        if (!fromCheck) {
            UserSetCameraConfigInfo.loadConfig(cameraConfig, currentFacing);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores brightness and frees the camera; the surface callback is removed so surface
        // events cannot start a preview while stopped, and onStart adds it again.
        restoreBrightness();
        releaseCamera();
        removeSurfaceCallback();
        Print.d("CameraActivity", "CameraActivity", " onStop >>>");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Print.i("CameraActivity", "", "surfaceChanged........................................." + "");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Print.i("CameraActivity", "surfaceCreated", "surfaceCreated............." + "");
        // A new surface means preview can attach; startPreview opens the camera only if none is
        // held.
        startPreview(fromCheck);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Print.i("CameraActivity", "", "surfaceDestroyed" + "");
        // The camera cannot keep previewing without its surface, so it is released and reopened by
        // the next startPreview.
        releaseCamera();
    }

    /**
     * Remembers the current brightness, turns automatic brightness off if it was on, and sets full
     * brightness (255) while the camera is visible.
     */
    private void saveBrightness() {
        try {
            originalBrightness = BrightnessControl.getBrightness(this);
            if (BrightnessControl.isAutoBrightness(this)) {
                brightnessChanged = true;
                BrightnessControl.stopAutoBrightness(this);
            }
            BrightnessControl.setBrightness(this, 255);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A saved brightness of 0 is treated as unknown and not restored; automatic brightness is
     * turned back on only when saveBrightness switched it off.
     */
    private void restoreBrightness() {
        try {
            if (originalBrightness != 0) {
                BrightnessControl.setBrightness(this, originalBrightness);
            }
            if (brightnessChanged) {
                BrightnessControl.startAutoBrightness(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-button calibration dialog. CancelClick handles the answer logged as Right: it marks
     * the config checked and takes a test picture with isPictureInProgress set. ConfirmClick
     * handles the answer logged as Wrong and turns the preview by 90 degrees. Neutral and dismiss
     * leave calibration by clearing fromCheck.
     */
    public void showCheckDialog() {
        if (!isCameraAvailable()) {
            return;
        }
        MaterialDialogUtils.showThreeButtonDialog(context,
                getResources().getString(R.string.emotionMakerCameraCheckTitle),
                getResources().getString(R.string.emotionMakerCameraCheckMessage),
                getResources().getString(R.string.buttonTextBlueRightCheck),
                getResources().getString(R.string.emotionMakerCameraCheckRight),
                getResources().getString(R.string.emotionMakerCameraCheckWrong),
                new MaterialDialogThreeListener() {

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        if (clickLocked) {
                            return;
                        }
                        clickLocked = true;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Btn_Right);
                        restoreClickableState(shutterButton);
                        try {
                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("camera_check_yes", "click");
                            map1.put("event_camera_value", currentFacing + " " + cameraConfig.getPreviewRotation(currentFacing));
                            Util.logEvent(CameraActivity.this, "event_camera", "camera_check_yes", map1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cameraConfig.setChecked(true);
                        if (camera == null) {
                            camera = openCamera();
                        }
                        if (camera != null) {
                            if (!autoFocusDone) {
                                try {
                                    autoFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                isPictureInProgress = true;
                                camera.takePicture(null, null, pictureCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        if (clickLocked) {
                            return;
                        }
                        clickLocked = true;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Btn_Wrong);
                        restoreClickableState(shutterButton);
                        try {
                            // Wrong adds 90 and wraps 360 to 0 (270 becomes 0), then restarts
                            // preview with calibration on so configureDisplayOrientation applies
                            // the new value.
                            cameraConfig.setPreviewRotation(currentFacing, cameraConfig.getPreviewRotation(currentFacing) + 90);
                            if (cameraConfig.getPreviewRotation(currentFacing) == 360) {
                                cameraConfig.setPreviewRotation(currentFacing, 0);
                            }
                            cameraConfig.setChecked(true);
                            try {
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("camera_check_no", "click");
                                map1.put("event_camera_value", currentFacing + " " + cameraConfig.getPreviewRotation(currentFacing));
                                Util.logEvent(CameraActivity.this, "event_camera", "camera_check_no", map1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            releaseCamera();
                            startPreview(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void NeutralClick(DialogInterface dialog, int which) {
                        fromCheck = false;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Page_Hide);
                    }

                    @Override
                    public void DismissClick(DialogInterface dialogInterface) {
                        fromCheck = false;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Page_Hide);
                    }
                });
    }

    /**
     * Safe to call from any thread because it moves to the UI thread, where it replaces this
     * activity with a new CameraActivity without an interstitial.
     */
    void showErrorAndRestart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SystemBlackToast(CameraActivity.this, CameraActivity.this.getString(R.string.functionError));
                Intent intent = new Intent(CameraActivity.this, CameraActivity.class);
                startActivityNoInterstitial(intent);
                isActivityRunning = false;
                finish();
            }
        });

    }

    /**
     * Removing the callback before posting keeps at most one tick pending.
     */
    private void postCarouselTimer() {
        handler.removeCallbacks(carouselRunnable);
        handler.postDelayed(carouselRunnable, carouselDelayMillis);
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem returns the view itself, so
     * isViewFromObject is an identity check, and destroyItem detaches the view so it can be added
     * again when the pager returns to that position.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();//这个方法用来返回Pageradapter的适配个数
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        //这个方法用来实例化页卡
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));//添加页卡
            return views.get(position);
        }

        //这个方法用来销毁页卡
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

}
