/*
 * Runs a full-screen camera screen that gets a picture in one of three ways: a shutter press, a
 * pick from the gallery, or an image shared to it with ACTION_SEND. Each picture is compressed and
 * passed on to TakeBackGroundActivity. onCreate reads the incoming extras and checks permissions;
 * when they are missing it requests them and, once granted, relaunches itself. Otherwise initView
 * wires the views, the orientation listener and a CameraPresenter. Taps on the preview focus and
 * pinches zoom. Every image path goes through compressAndSend, which opens the next screen once
 * per resulting file, and launchingExternal decides whether onStop calls PhUtils.updatePremium.
 */
package com.raltanor.headportrait.camera.activity;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.acreategifs.GifCreateUtil;
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity;
import com.raltanor.headportrait.camera.CameraPresenter;
import com.raltanor.headportrait.camera.util.SystemUtil;
import com.raltanor.headportrait.camera.view.CircleButtonView;
import com.raltanor.headportrait.crash.PermissionInterceptor;
import com.raltanor.headportrait.emoticon.util.JumpUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.utils.Print;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import top.zibin.luban.Luban;

public class CustomCameraActivity extends BaseActivity implements View.OnClickListener, CameraPresenter.CameraCallBack, View.OnTouchListener {
    private ImageView backButton;
    private SurfaceView surfaceView;
    private CircleButtonView circleButton;
    private CameraPresenter cameraPresenter;
    private OrientationEventListener orientationListener;
    private ImageView modeButton;
    private ImageView flashButton;
    private ImageView albumButton;
    /**
     * Finger spacing at the last applied zoom step; it is updated only when a step is applied, so
     * small pinch movements add up until they reach a step.
     */
    private float pinchStartDistance;
    /**
     * 0 after a single-finger down, 1 once a second finger lands; only mode 1 lets ACTION_MOVE
     * change the zoom.
     */
    private int touchMode = 0;
    /**
     * Set by any move and cleared on ACTION_UP, so a gesture that moved does not also trigger
     * autofocus.
     */
    private boolean touchMoved = false;
    /**
     * Means the next flash tap turns the flash on; it is true while the button shows the flash_off
     * icon.
     */
    private boolean flashOn = true;
    /**
     * Set before leaving for the gallery, the background screen or back navigation, so onStop
     * skips updatePremium in those cases.
     */
    private boolean launchingExternal = false;
    private float rotation = 0;
    /**
     * Rotation in degrees passed to takePicture, taken from the last OrientationEventListener
     * reading.
     */
    private int orientationDegrees = 0;
    /**
     * False for the starting camera (id 0), true after one switch; it is passed straight to
     * switchCamera.
     */
    private boolean toggleState = false;

    private String packName;

    private CompositeDisposable disposables;

    /**
     * Whether this is null decides if the comic-related extras are forwarded, both on relaunch and
     * to TakeBackGroundActivity.
     */
    private String comicMakePath;
    private String resCode;
    private boolean hasGif = false;
    private int resourceTypeId;
    /**
     * Checked in onResume to rerun the permission check and setup, then cleared.
     */
    private boolean needsRestart = false;
    private SSRenderBean renderBean = null;
    private String headInfoListString = "";

    /**
     * Sets this window's brightness to 200/255, about 0.78 of full, without changing the system
     * setting.
     */
    private void applyScreenBrightness() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 200 / 255f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Acts only on an ACTION_SEND whose MIME type starts with "image/"; launches with no action
     * return at once.
     */
    private void handleSendIntent() {

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null)
            return;

        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                String path = GifCreateUtil.getPathFromUri(this, imageUri);
                Print.d("camdev", "path is " + path);
                // false here so the shared source file is never deleted after compression.
                compressAndSend(assetsToUri(path),false,path);
            }
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        circleButton = (CircleButtonView) findViewById(R.id.cb_camera);
        surfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        modeButton = (ImageView) findViewById(R.id.iv_camera_mode);
        flashButton = (ImageView) findViewById(R.id.iv_camera_flash);
        albumButton = (ImageView) findViewById(R.id.iv_album);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        surfaceView.setOnTouchListener(this);
        modeButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        // The loading dialog shown here is dismissed in onPictureSaved once the presenter reports
        // the saved file.
        circleButton.setOnClickListener(new CircleButtonView.OnClickListener() {
            @Override
            public void onClick() {
                // The capture starts only when isFastClick returns true.
                if (JumpUtil.isFastClick()) {
                    UIUtil.getInstance().showLoading(CustomCameraActivity.this, null);
                    cameraPresenter.takePicture(orientationDegrees);
                }
            }
        });
    }

    /**
     * The listener is created once and re-enabled on later calls; onDestroy disables it.
     */
    private void startOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Sensor angles map to capture degrees: 45–134 gives 180, 135–224 gives 270,
                    // 225–314 gives 0. Anything else, including 315–44 and the -1 that
                    // OrientationEventListener reports when the device lies flat, gives 90.
                    if (45 <= orientation && orientation < 135) {
                        orientationDegrees = 180;
                        rotation = -180;
                    } else if (135 <= orientation && orientation < 225) {
                        orientationDegrees = 270;
                        rotation = 90;
                    } else if (225 <= orientation && orientation < 315) {
                        orientationDegrees = 0;
                        rotation = 0;
                    } else {
                        orientationDegrees = 90;
                        rotation = -90;
                    }
                }
            };
        }
        orientationListener.enable();
    }

    /**
     * Scans the system feature list for FEATURE_CAMERA_FLASH; a null manager or feature array
     * counts as no flash.
     */
    public static boolean hasFlashFeature(PackageManager pm) {
        if (pm != null) {
            FeatureInfo[] infos = pm.getSystemAvailableFeatures();
            if (infos != null) {
                for (FeatureInfo info : infos) {
                    if (info != null && PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when all three permissions are already granted. Otherwise it starts an
     * asynchronous request and returns false, so the caller skips setup and this instance waits
     * for the callback.
     */
    private boolean checkPermissions() {
        if (XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.CAMERA")) {
            return true;
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Proceeds when every permission was granted or at least the camera
                            // one was. A denial leaves this instance open with no camera set up.
                            if (all || XXPermissions.isGranted(CustomCameraActivity.this, "android.permission.CAMERA")) {
                                // Once the camera permission is granted, this instance closes and
                                // a new one starts. The packname extra is always forwarded,
                                // the others only when comicMakePath was supplied.
                                finish();

                                // Relaunch this activity with the same extras now that permissions are granted
                                Intent intent = new Intent(CustomCameraActivity.this, CustomCameraActivity.class);
                                intent.putExtra("packname", packName);
                                if (comicMakePath != null) {
                                    intent.putExtra("comicmakepath", comicMakePath);
                                    intent.putExtra("resCode", resCode);
                                    intent.putExtra("hasGif", hasGif);
                                    intent.putExtra("resourceTypeId",resourceTypeId);
                                    intent.putExtra("renderBean", renderBean);
                                    intent.putExtra("headInfoBeanListString", headInfoListString);
                                }
                                PhUtils.updatePremium();
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
            return false;
        }
    }

    /**
     * Emits the list once, compresses it with Luban on the io scheduler into getPath(), then
     * handles the result on the main thread. The subscription is held in disposables, so results
     * still pending when onDestroy clears it are dropped.
     */
    private <T> void compressAndSend(List<T> images,final boolean isTakePhoto,final String path) {
        disposables.add(
                Flowable.just(images).observeOn(Schedulers.io())
                        .map(new Function<List<T>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<T> list) throws Exception {
                                // get() compresses synchronously and returns one File per input,
                                // which is why this runs off the main thread.
                                return Luban.with(CustomCameraActivity.this).setTargetDir(getPath())
                                        .load(list)
                                        .get();
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                // On a compression error the next screen opens with the original
                                // picture.
                                openTakeBackground(path);
                                Log.e(TAG, e.getMessage());
                            }
                        })
                        .onErrorResumeNext(Flowable.empty())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> fileList) {
                                // Each returned file opens its own TakeBackGroundActivity; the
                                // single-item lists built by assetsToUri lead to one launch.
                                for (File file : fileList) {
                                    openTakeBackground(file.getAbsolutePath());
                                    if (isTakePhoto) {
                                        if (!TextUtils.isEmpty(path)) {
                                            // For a captured photo, the source file is deleted
                                            // only when the result is a separate file under the
                                            // Compress/image folder, so a result that is the
                                            // source path itself is kept.
                                            if (file.getAbsolutePath().contains("Compress/image")) {
                                                Util.deleteFileIfExists(path);
                                            }
                                        }
                                    }
                                }
                            }
                        }));
    }

    /**
     * Wraps one filesystem path as a single-element list of file URIs for Luban.
     */
    private List<Uri> assetsToUri(String path) {
        List<Uri> imageList = new ArrayList<>();
        imageList.add(Uri.fromFile(new File(path)));
        return imageList;
    }

    /**
     * Builds the compression folder under the app's external files directory and creates it if
     * needed; the mkdirs result is not checked.
     */
    private String getPath() {
        String path = getExternalFilesDir(null) + "/Compress/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    private void initView() {
        // The counter is stored only up to 2, so the shortcut is added on exactly the second
        // setup. The reads go 0→1 (stored), 1→2 (stored, shortcut added), 2→3 (not stored), and
        // from then on every read gives 3.
        int value = SharedPreferencesManager.getInstance().getInt("shortcutAdded", 0) + 1;
        if (value <= 2) {
            SharedPreferencesManager.getInstance().putInt("shortcutAdded", value);
        }
        if (value == 2) {
            GifCreateUtil.addShortCut(this);
        }
        applyScreenBrightness();
        bindViews();
        setListeners();
        startOrientationListener();

        // The presenter is built after bindViews, because it needs the bound SurfaceView.
        cameraPresenter = new CameraPresenter(this, surfaceView);
        cameraPresenter.setCameraId(0);
        cameraPresenter.setCameraCallBack(this);

        // Runs after the presenter exists, so a shared image and the live camera are both set up.
        handleSendIntent();
        if (!hasFlashFeature(getPackageManager())) {
            flashButton.setVisibility(View.GONE);
        }
    }

    /**
     * The comic path is sent under the key "photopath", not "comicmakepath". Request code 1000
     * makes onActivityResult reset the flash button when this screen returns.
     */
    void openTakeBackground(String pic) {
        Intent intent = new Intent(CustomCameraActivity.this, TakeBackGroundActivity.class);
        intent.putExtra("isWatermark", false);
        intent.putExtra("pic", pic);
        intent.putExtra("packname", packName);
        if (comicMakePath != null) {
            intent.putExtra("photopath", comicMakePath);
            intent.putExtra("resCode", resCode);
            intent.putExtra("hasGif", hasGif);
            intent.putExtra("resourceTypeId",resourceTypeId);
            intent.putExtra("renderBean", renderBean);
            intent.putExtra("headInfoBeanListString", headInfoListString);
        }
        launchingExternal = true;
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the gallery pick started from the album button.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String path;
                // Content URIs are resolved through the MediaStore DATA column. Any other URI is
                // used as a file path directly. A missing column or an empty cursor leaves path
                // null.
                if (data.getData().toString().startsWith("content")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    path = null;
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                path = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } else {
                    path = data.getData().getPath();
                }
                if (path != null) {
                    compressAndSend(assetsToUri(path), false, path);
                } else {
                    // Without a resolved path, nothing is compressed and only the failure toast is
                    // shown.
                    new SystemBlackToast(CustomCameraActivity.this, getString(R.string.getfail));
                }
            } else {
                // A cancelled pick resets only the button to "next tap turns flash on"; the
                // presenter is not called.
                flashButton.setImageResource(R.mipmap.flash_off);
                flashOn = true;
            }
        } else if (requestCode == 1000) {
            // Returning from the background screen likewise resets the flash button state without
            // calling the presenter.
            flashButton.setImageResource(R.mipmap.flash_off);
            flashOn = true;
        }

    }

    @Override
    public void onBackPressed() {
        // Marked as an intended exit so onStop does not call updatePremium.
        launchingExternal = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                onBackPressed();
                break;
            //闪光灯
            case R.id.iv_camera_flash: {
                // Sends the current flashOn value, then flips it. Starting from true, a tap turns
                // the flash on, shows flash_on, and leaves flashOn false for the next tap.
                cameraPresenter.setFlashOn(flashOn);
                flashButton.setImageResource(flashOn ? R.mipmap.flash_on : R.mipmap.flash_off);
                flashOn = !flashOn;
                break;
            }
            //前后置
            case R.id.iv_camera_mode:
                // The first tap hides the flash button. The next tap shows it again only on
                // devices with a flash, with flashOn reset to true to match the flash_off icon.
                if (!toggleState) {
                    toggleState = true;
                    flashButton.setVisibility(View.GONE);
                } else {
                    toggleState = false;
                    if (!hasFlashFeature(getPackageManager())) {
                        flashButton.setVisibility(View.GONE);
                    } else {
                        flashButton.setVisibility(View.VISIBLE);
                        flashButton.setImageResource(R.mipmap.flash_off);
                        flashOn = true;
                    }
                }
                cameraPresenter.switchCamera(toggleState);
                break;
            case R.id.iv_album: {
                PhUtils.updatePremium();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                launchingExternal = true;
                // The result arrives in onActivityResult with request code 100.
                startActivityFromChild(this, intent, 100);
                break;
            }
            default:

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_camera);
        // Extras are read before the permission check so checkPermissions can forward them when it
        // relaunches.
        packName = getIntent().getStringExtra("packname");
        comicMakePath = getIntent().getStringExtra("comicmakepath");
        resCode = getIntent().getStringExtra("resCode");
        hasGif = getIntent().getBooleanExtra("hasGif", false);
        // Defaults to 1 when the extra is absent.
        resourceTypeId = getIntent().getIntExtra("resourceTypeId",1);
        renderBean = getIntent().getParcelableExtra("renderBean");
        headInfoListString = getIntent().getStringExtra("headInfoBeanListString");
        // Created before the permission check, so onDestroy can always clear it even when initView
        // never ran.
        disposables = new CompositeDisposable();
        if (!checkPermissions())
            return;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover instances that finished before initView created the presenter
        // and listener.
        if (cameraPresenter != null)
            cameraPresenter.release();
        if (orientationListener != null)
            orientationListener.disable();
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the check so the check and setup run once for each time the flag is set.
        if (needsRestart) {
            needsRestart = false;
            if (!checkPermissions())
                return;
            initView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // updatePremium runs here only when the activity stops for a reason other than the exits
        // that set launchingExternal.
        if (!launchingExternal)
            PhUtils.updatePremium();
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so a second finger shows up as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 1;
                pinchStartDistance = SystemUtil.getFingerSpacing(event);
                break;
            case MotionEvent.ACTION_UP:
                // A tap with no move in between triggers autofocus.
                if (!touchMoved) {
                    cameraPresenter.autoFocus();
                }
                touchMoved = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoved = true;
                if (touchMode == 1) {
                    // If a finger has lifted, the event is consumed without zooming.
                    if (event.getPointerCount() < 2)
                        return true;
                    float currentDistance = SystemUtil.getFingerSpacing(event);
                    // Each 10 pixels of spacing change is one zoom step, truncated toward zero.
                    // For example, 200 to 237 gives 3 steps, so zoom 5 becomes 8, clamped to
                    // 0..getMaxZoom().
                    int scale = (int) ((currentDistance - pinchStartDistance) / 10);
                    // A change under 10 pixels gives 0 steps and leaves pinchStartDistance as it
                    // is.
                    if (scale < 1 && scale > -1) {
                        break;
                    }
                    int zoom = cameraPresenter.getZoom() + scale;
                    if (zoom > cameraPresenter.getMaxZoom())
                        zoom = cameraPresenter.getMaxZoom();
                    if (zoom < 0)
                        zoom = 0;
                    cameraPresenter.setZoom(zoom);
                    pinchStartDistance = currentDistance;
                }
                break;
        }
        // Every event is consumed so the whole gesture keeps coming to this listener.
        return true;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

    }

    @Override
    public void onPictureSaved(String path) {
        UIUtil.getInstance().dismissLoadingDialog();
        // true marks a captured photo, so the saved original may be deleted after compression.
        compressAndSend(assetsToUri(path),true,path);

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
