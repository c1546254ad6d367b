/*
 * Lets the user choose a head image from the gallery or take a new photo, shows it in a circular
 * crop view, and uploads two cropped sizes as the new head. onCreate reads the "selectImage" extra
 * and either checks permissions and calls cameraIntent, or starts a gallery pick. The result
 * reaches onActivityResult, which passes a file path to initCameraData or a content Uri to
 * initData. Both decode the image scaled down to about screen width and load it into
 * cropCircleImageView. The select button then runs selectRequest. localTempImgFileName and
 * waitingForImage carry state from launching a picker to its result, and onSaveInstanceState keeps
 * them across recreation.
 */
package com.raltanor.headportrait.set.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.MaterialDialogClickListener;
import com.raltanor.common.dialog.MaterialDialogUtils;
import com.raltanor.common.utils.CommunityUtil;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.acreategifs.ComicSaveHelper;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.crash.PermissionInterceptor;
import com.raltanor.headportrait.set.entity.local.DetailLoginInfoBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.UpLoadHeadServer;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.UpdateHeadRequest;
import com.raltanor.headportrait.set.util.ImageUtil;
import com.raltanor.headportrait.set.view.CropCircleImageView;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Future;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * 功能：裁剪图片的界面
 * 资源xml：activity_set_head_crop.xml
 * @see com.raltanor.headportrait.set.view.CropCircleImageView
 *
 */
public class SetHeadCropActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SetHeadCropActivity";

    //图片选择，拍照区分
    private static final int IMAGE_ACTIVITY_REQUEST_CODE = 2;//相册
    private static final int CAPTURE_ACTIVITY_REQUEST_CODE = 1;//拍照

    //编辑界面当前实例
    public static SetHeadCropActivity instance;

    private TextView cancle;
    private TextView select;
    private CropCircleImageView cropCircleImageView;
    private Future<?> requestRunnable;
    /**
     * Each camera launch replaces this default with a timestamped name, and onActivityResult
     * rebuilds the photo path from it, so it must survive recreation (see onSaveInstanceState).
     */
    private String localTempImgFileName = "setHead.jpg";
    private String localTempImgDir = "AiMee/temp";
    /**
     * True while a camera or gallery screen is open for this activity, so a recreated instance
     * waits for the result instead of opening a second picker.
     */
    private boolean waitingForImage = false;

    private DetailLoginInfoBean loginInfoBean;


    /**
     * 计算图片的缩放值
     *
     * @param options   参数
     * @param reqWidth  缩放的目标宽度
     * @return int   返回inSampleSize
     */

    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth) {

        // Raw width of image
        final int width = options.outWidth;
        // Only the width is compared. For example, a 3000 px wide image with reqWidth 1080 gives
        // round(2.78) = 3, and any image no wider than reqWidth keeps 1.
        int inSampleSize = 1;
        if (width > reqWidth) {
            inSampleSize = Math.round((float)width / (float)reqWidth);
        }
        return inSampleSize;
    }


    /**
     * 拍照
     */
    private void cameraIntent() {
        PhUtils.updatePremium();
        waitingForImage = true;
        boolean androidNversionNumberOver7 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
        if (androidNversionNumberOver7) {
            localTempImgFileName = Util.getFileNameTimestamp() + ".jpg";
            File tempFile = new File(ComicSaveHelper.getFilePath(PathConstanst.CAMERA_TEMP_PATH,localTempImgFileName));
            // The camera app writes straight into this file, so its folder has to exist before the
            // intent is sent.
            if(!tempFile.getParentFile().exists())
                tempFile.getParentFile().mkdirs();


            Uri imageUri = FileProvider.getUriForFile(context, "com.raltanor.headportrait.fileprovider", tempFile);

            Intent intentCamera = new Intent();
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // 将拍照结果保存至该Uri中
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            startActivityForResult(intentCamera, CAPTURE_ACTIVITY_REQUEST_CODE);

        } else {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Without mounted external storage no EXTRA_OUTPUT is set, and the camera is started
            // with no target file.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File path = new File(Util.ensureExternalPublicDir(Environment.DIRECTORY_DCIM) + "/" + localTempImgDir);
                if (!path.exists()) {
                    path.mkdirs();
                }
                localTempImgFileName = Util.getFileNameTimestamp() + ".jpg";
                Uri u = Uri.fromFile(new File(path, localTempImgFileName));
                Print.d(TAG, TAG, "u >>>>>>> 1" + u);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            }

            startActivityForResult(intent, CAPTURE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * 根据图片路径设置到图片编辑中
     *
     * @param fillPath
     */

    private void initCameraData(String fillPath) {
        try {
            // The rotation is read from the file first and applied after decoding, so photos
            // stored sideways appear upright in the crop view.
            int degree = BitmapUtils.readPictureDegree(fillPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions, which are needed to choose inSampleSize
            // before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fillPath, options);
            options.inSampleSize = SetHeadCropActivity.calculateInSampleSize(options,ScreenConstants.getScreenWidth());
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(fillPath, options);
            // If the decode returns null and degree is not 0, getWidth throws, and the catch below
            // shows the toast and closes the screen.
            if (degree != 0) {
                Print.i(TAG, "", "degrees != 0.........." + degree);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Rotating about the centre with filtering on; createBitmap sizes the new bitmap
                // to fit, so 90 or 270 degrees swaps width and height.
                matrix.postRotate(degree, w / 2, h / 2);// 旋转degree度
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);// 从新生成图片
            }
            if (bitmap != null && cropCircleImageView != null) {
                cropCircleImageView.init(bitmap);
            } else {
                finish();
            }
        } catch (Exception ex) {
            Print.i("", "Exception", ex.getMessage());
            new SystemBlackToast(this, getResources().getString(R.string.camera_not_access));
            finish();
        }
    }

    /**
     * 从相册获取到图片，设置到图片编辑中
     *
     * @param uri
     */
    private void initData(Uri uri) {

        try {
            ContentResolver cr = getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one; each is
            // closed by try-with-resources.
            try (InputStream in = cr.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = SetHeadCropActivity.calculateInSampleSize(options,ScreenConstants.getScreenWidth());
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap;
            try (InputStream in = cr.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null && cropCircleImageView != null)
                cropCircleImageView.init(bitmap);
        } catch (Exception ex) {
            Print.i("", "Exception", ex.getMessage());
            new SystemBlackToast(this, getResources().getString(R.string.camera_not_access));
            finish();
        }
    }

    /**
     * 相机与媒体权限申请
     * @return 权限申请结果，true 通过，false 不通过
     */
    private boolean persimission() {

        // True only when all three permissions are already held; then the caller launches the
        // camera itself.
        if(XXPermissions.isGranted(this, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA)){
            return true;
        } else{
            // The request runs asynchronously. This method returns false at once, the camera is
            // launched from onGranted, and a denial closes the screen.
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback(){
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            cameraIntent();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            finish();
                        }
                    });
            return false;
        }

    }

    /**
     * 裁剪出两种尺寸的头像并交给 CommunityUtil 处理
     */
    private void selectRequest() {

        // Both crops come from the view's current crop state, so a retry crops again from whatever
        // the view shows at that moment.
        Bitmap bitmap160 = cropCircleImageView.cropRectBm(200);

        Bitmap bitmap300 = cropCircleImageView.cropRectBm(400);
        // Both go up together; the new head is stored as the user's and handed to the screen that
        // asked for it (ImageUtil.updateHeadListener). A failure offers to send them again.
        UIUtil.getInstance().showLoading(this, null);
        new UpdateHeadRequest(this, bitmap160, bitmap300).request(new UpdateHeadRequest.UpdateUserHeadListener() {
            @Override
            public void success(UpLoadHeadServer result) {
                UIUtil.getInstance().dismissLoadingDialog();
                // When no stored user info exists, only the local save is skipped; the listener is
                // still told and the screen still closes.
                UserInfoBean info = UserInfoManager.instance().getUserInfo();
                if (info != null) {
                    info.UserIcon = result.SmallIconUrl;
                    info.UserIcon_Big = result.BigIconUrl;
                    UserInfoManager.instance().saveUserInfo(info);
                }
                if (ImageUtil.updateHeadListener != null) {
                    ImageUtil.updateHeadListener.success(result.SmallIconUrl);
                }
                finish();
            }

            @Override
            public void fail() {
                UIUtil.getInstance().dismissLoadingDialog();
                // The dialog's confirm button calls selectRequest again (see showCustomDialog).
                showCustomDialog(getString(R.string.Information_update_failed), getString(R.string.community_retry_cancel), getString(R.string.community_retry_retry));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on any result, so if the activity is recreated after this point, onCreate opens
        // a picker again.
        waitingForImage = false;
        try {
            Print.d(TAG, TAG, "............." + requestCode + "   ................ " + data);
            switch (requestCode) {
                case CAPTURE_ACTIVITY_REQUEST_CODE://拍照
                    try{
                        // The path is built with the same folder and name that cameraIntent used
                        // for the FileProvider file.
                        String fillPath = ComicSaveHelper.getFilePath(PathConstanst.CAMERA_TEMP_PATH, localTempImgFileName);
                        initCameraData(fillPath);
                        Util.scanMediaFile(fillPath, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    break;
                case IMAGE_ACTIVITY_REQUEST_CODE://相册
                    // A cancelled gallery pick normally returns no Intent, which closes the
                    // screen; a result with a null Uri leaves it open with nothing loaded.
                    if (data == null) {
                        finish();
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri != null) {
                        initData(uri);
                    }
                    break;
                default:
                    // Other request codes close the screen only when they carry no data.
                    if (data == null) {
                        finish();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.set_head_cancle) {
            finish();
        } else if (i == R.id.set_head_select) {
            selectRequest();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("localTempImgFileName", localTempImgFileName);
        outState.putBoolean("waitingForImage", waitingForImage);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_head_crop);
        // Holds the most recently created crop screen until it is destroyed.
        instance = this;
        select = (TextView) findViewById(R.id.set_head_select);
        cancle = (TextView) findViewById(R.id.set_head_cancle);
        cropCircleImageView = (CropCircleImageView) findViewById(R.id.crop_imgview);

        select.setOnClickListener(this);
        cancle.setOnClickListener(this);

        if (savedInstanceState != null) {
            localTempImgFileName = savedInstanceState.getString("localTempImgFileName", localTempImgFileName);
            waitingForImage = savedInstanceState.getBoolean("waitingForImage");
            // A picker is already open, and its result will be delivered to this new instance, so
            // starting another one would stack a second picker.
            if (waitingForImage) {
                return;
            }
        }

        // The gallery is the default. Only the value 1 (CAPTURE_ACTIVITY_REQUEST_CODE) opens the
        // camera.
        int selectImageCode = getIntent().getIntExtra("selectImage", IMAGE_ACTIVITY_REQUEST_CODE);
        if (selectImageCode == CAPTURE_ACTIVITY_REQUEST_CODE) {//拍照
            if (persimission())//判断相机权限是否通过，通过的话获取
                cameraIntent();
        } else {//相册选择
            PhUtils.updatePremium();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            waitingForImage = true;
            // The pick result comes back to onActivityResult under IMAGE_ACTIVITY_REQUEST_CODE.
            startActivityFromChild(SetHeadCropActivity.this, intent, IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }


    public void showCustomDialog(String title, String message, String confirmText){
        MaterialDialogUtils.showDialog(context, title, message, confirmText, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                // Confirm runs the whole crop and upload again with a fresh loading dialog. Cancel
                // does nothing, so the user stays on the crop screen.
                selectRequest();
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {

            }
        });

    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

}
