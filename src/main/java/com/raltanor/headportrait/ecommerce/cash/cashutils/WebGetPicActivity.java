package com.raltanor.headportrait.ecommerce.cash.cashutils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
 * 从相机或相册获取图片，返回图片路径
 */

public class WebGetPicActivity extends BaseActivity {

    /**
     * Folder under the external storage root where camera photos are saved.
     */
    private String picDir = "dcim/TelreVan";

    /**
     * Replaced with a timestamp name on each openCamera call.
     */
    private String picFileName = "webPic.jpg";//处理图片

    /**
     * These codes tell onActivityResult which picker is answering.
     */
    private final int cameraRequestCode = 101;
    private final int albumRequestCode = 102;

    /**
     * Filled from the shared controller state, not from the returned intent.
     */
    private ArrayList<Uri> selectedUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_get_pic_activity);

        // The picker is already open when the activity is recreated; keep its photo name.
        if (savedInstanceState != null) {
            picFileName = savedInstanceState.getString("picFileName", picFileName);
            return;
        }

        // Type 1 opens the camera and type 2 the album. With no extra the type is 0, so nothing
        // opens and the activity stays until something finishes it.
        int type = getIntent().getIntExtra(WebGetPicUtils.selectTypeExtra, 0);

        if (type == 1) {
            // When permissions are missing, a request is made instead and the camera opens from
            // onGranted.
            if (checkPermissions()) {
                openCamera();
            }
        } else if (type == 2) {
            openAlbum();
        }

    }

    /**
     * The camera app may run while this activity is destroyed. Without saving the name, the
     * rebuilt path would fall back to webPic.jpg.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picFileName", picFileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Print.d("WebGetPicActivity", "WebGetPicActivity", "............." + requestCode + "   ................ " + data);
            switch (requestCode) {
                case cameraRequestCode://相机
                    //通知更新相册

                    if (resultCode == RESULT_CANCELED) {
                        finishWithResult(null);
                        return;
                    }

                    // Any result other than a cancel counts as a taken photo. The intent data is
                    // not read, because the photo was written to the EXTRA_OUTPUT file.
                    try {

                        // Rebuilt from the saved name, for example <external
                        // root>/dcim/TelreVan/<timestamp>.jpg.
                        String photoPath = Environment.getExternalStorageDirectory() + "/" + picDir + "/" + picFileName;

                        Util.scanFileForMedia(photoPath, this);

                        List<String> files = new ArrayList<>();

                        files.add("MC_FILE://" + photoPath);

                        finishWithResult(files);

                    } catch (Exception e) {
                        e.printStackTrace();
                        finishWithResult(null);

                    }

                    break;
                case albumRequestCode://相册
                    // Read before the cancel check. The picker leaves its choices in the shared
                    // controller rather than in the result intent.
                    selectedUris = ActivityController.GetInstance().appraisalInfo.getAlUri();

                    if (resultCode == RESULT_CANCELED) {
                        finishWithResult(null);
                        return;
                    }

                    if (selectedUris == null || selectedUris.isEmpty()) {

                        finishWithResult(null);

                        return;
                    }

                    List<String> files = new ArrayList<>();
                    for (Uri uri : selectedUris) {
                        String path = "MC_FILE://" + uri.getPath();
                        files.add(path);
                    }


                    finishWithResult(files);

                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Reached only when no branch returned early; cancels return before it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, ShowAllPicActivity.class);
        startActivityForResult(intent, albumRequestCode);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(Environment.getExternalStorageDirectory() + "/" + picDir);

            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }

            picFileName = Util.getFileNameTimestamp() + ".jpg";

            Uri u = Uri.fromFile(new File(file, picFileName));
            Print.d("WebGetPicActivity", "WebGetPicActivity", "u >>>>>>> 1" + u);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        }
        // If storage is not mounted, the intent is sent without EXTRA_OUTPUT.
        startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10005 is handled. PermissionHelper decides which callback runs, and a
        // denial returns an empty result.
        if (requestCode == 10005) {

            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    openCamera();
                }

                @Override
                public void onDenied() {
                    finishWithResult(null);
                }
            });
        }
    }

    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE are needed because the photo is saved to external
     * storage. Returns true only when both are granted; otherwise it requests them. hasPermission
     * is true (missing) only from API 23 on, where a request can be made.
     */
    private boolean checkPermissions() {
        // 权限组
        boolean isCamera;
        boolean isStorage;
        isCamera = PermissionHelper.getInstance().hasPermission(this, android.Manifest.permission.CAMERA);
        isStorage = PermissionHelper.getInstance()
                .hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isCamera || isStorage) {
            PermissionHelper.getInstance().requestCameraPermission(this);
            return false;
        }
        return true;
    }

    /**
     * 返回数据
     */
    private void finishWithResult(List<String> files) {

        // Null or empty sends result code 0, which is the value of RESULT_CANCELED, with no
        // intent.
        if (files == null || files.size() == 0) {
            setResult(0, null);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String path : files) {
                sb.append(path + ",");
            }
            sb.deleteCharAt(sb.length() - 1);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("success_image_data", sb.toString());
            // Success uses the custom code 202 rather than RESULT_OK.
            setResult(202, resultIntent);
        }

        // Clears the shared album selection on every exit through here, so a later pick does not
        // see these URIs.
        ActivityController.GetInstance().clearAppraisalInfo();
        finish();
    }


}
